package o

/**
 * Depth-first iterator over a trie of [MapTrieNode]s that keeps one [NodeCursor] per level.
 */
abstract class TrieEntryIterator<K, V, T>(
    async: MapTrieNode<K, V>,
    private val rows: Array<NodeCursor<K, V, T>>
) : Iterator<T> {
    private var index = 0
    private var hasNextFlag = true

    init {
        rows[0].values = async.values
        // Two slots per mask bit. For example, mask 0b1011 has 3 bits, which gives 6 slots.
        rows[0].size = Integer.bitCount(async.mask) shl 1
        rows[0].index = 0
        index = 0
        // Moves to the first entry, so hasNext is correct before the first next call.
        advance()
    }

    protected fun rowArray(): Array<NodeCursor<K, V, T>> {
        return rows
    }

    protected fun setIndex(index: Int) {
        this.index = index
    }

    /**
     * Descends from row [start] until a row still has entries, filling each deeper row
     * from the child node at the current position. Returns that row's index, or -1 when
     * a row has neither entries nor child nodes left.
     */
    private fun advanceRow(start: Int): Int {
        var i = start
        while (true) {
            if (rows[i].index < rows[i].size)
                return i
            // i is past the end of this row's entries
            if (rows[i].index >= rows[i].values.size)
                return -1
            else {
                // Slots from size up to the end of values hold child nodes.
                val node = rows[i].values.get(rows[i].index) as MapTrieNode<K, V>
                // Below level 6 the child's whole buffer is iterated, not only its entries
                if (i == 6) {
                    // rows needs entries up to index 7. At that depth the size equals the buffer
                    // length, so no deeper row is filled.
                    rows[i + 1].values = node.values
                    rows[i + 1].size = node.values.size
                } else {
                    rows[i + 1].values = node.values
                    rows[i + 1].size = Integer.bitCount(node.mask) shl 1
                }
                rows[i + 1].index = 0
                i++
            }
        }
    }

    /**
     * Advances the current indices one value in the data structure to the
     * next element to be returned by `next`.  If no such value exists,
     * `hasNextFlag` is set to false.
     */
    private fun advance() {
        if (rows[index].index < rows[index].size)  {
            return
        }
        // Walks from the deepest row upward. Each exhausted row is reset to empty and its parent
        // steps past it.
        for (i in index downTo 0) {
            var newIndex = advanceRow(i)
            if (newIndex == -1) {
                // Step this row past the exhausted child node and try again
                if (rows[i].index < rows[i].values.size) {
                    rows[i].index += 1
                    newIndex = advanceRow(i)
                }
            }
            if (newIndex != -1) {
                index = newIndex
                return
            }
            if (i > 0) {
                rows[i - 1].index += 1
            }
            rows[i].values = MapTrieNode.empty().values
            rows[i].size = 0
            rows[i].index = 0
        }
        // No row has any entries or children left.
        hasNextFlag = false
    }

    protected fun current(): K {
        if (hasNext())
            // Reads the slot at the current position of the deepest active row.
            return (rows[index].values.get(rows[index].index)) as K
        else {
            throw NoSuchElementException()
        }
    }

    override fun hasNext(): Boolean {
        return hasNextFlag
    }

    override fun next(): T {
        if (hasNext()) {
            val result = rows[index].next()
            // Advances after taking the result, so hasNext then reports on the following entry.
            advance()
            return result
        }
        throw NoSuchElementException()
    }
}
