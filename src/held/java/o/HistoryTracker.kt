/*
 * Keeps a newest-first linked chain of history entries. record lets a push through at most once
 * per five seconds unless forceNext is set, and push grows the chain only when the path changes.
 */
package o

internal class HistoryTracker(val maxLength: Int = 100000) {
    private var totalLength: Int = 0
    private var pendingNode: HistoryNode? = null
    private var current: HistoryNode? = null
    private var lastTimeMillis: Long? = null
    var forceNext = false

    class HistoryNode(var previous: HistoryNode?, var entry: HistoryEntry)

    fun push(entry: HistoryEntry) {
        forceNext = false
        if (entry == current?.entry) {
            return
        }
        /**
         * On the same path the entry is swapped in place, so the chain and totalLength stay
         * unchanged.
         */
        if (entry.location.path == current?.entry?.location?.path) {
            current?.entry = entry
        } else {
            current = HistoryNode(current, entry)
            pendingNode = null
            totalLength += entry.location.path.length
            if (totalLength > maxLength) {
                // Drop the oldest node of the chain
                var node = current
                if (node?.previous != null) {
                    while (node?.previous?.previous != null) {
                        node = node.previous
                    }
                    node?.previous = null
                }
            }
        }
    }

    companion object {
        fun record(tracker: HistoryTracker, entry: HistoryEntry) {
            val now = System.currentTimeMillis()
            // A null lastTimeMillis counts as 0, so the first call passes; after a push at 10000,
            // a call at 15000 is skipped and one at 15001 pushes.
            if (tracker.forceNext || now > (tracker.lastTimeMillis
                    ?: 0L) + 5000
            ) {
                tracker.lastTimeMillis = now
                tracker.push(entry)
            }
        }
    }
}
