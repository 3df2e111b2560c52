/*
 * Keeps a synchronized linked free list of BufferSegment objects, capped at 65536 bytes counted as
 * 8192 per segment. recycle pushes a reset, detached segment, and obtain pops one or allocates a
 * new one.
 */
package o

internal object BufferSegmentPool {
    private var head: BufferSegment? = null
    private var pool = 0L


    @JvmStatic
    fun recycle(segment: BufferSegment) {
        if (segment.next != null || segment.owner != null) {
            throw IllegalArgumentException()
        }

        if (segment.inUse) {
            return
        }

        synchronized(BufferSegmentPool::class.java) {
            val size = pool + 8192L

            // Eight pooled segments reach the cap, so a ninth recycle is dropped.
            if (size > 65536L) {
                return
            }

            pool = size
            segment.next = head
            segment.start = 0
            segment.end = 0
            head = segment
        }
    }

    @JvmStatic
    fun obtain(): BufferSegment {
        synchronized(BufferSegmentPool::class.java) {
            val segment = head

            if (segment != null) {
                head = segment.next
                segment.next = null
                pool -= 8192L
                return segment
            }
        }

        return BufferSegment()
    }
}
