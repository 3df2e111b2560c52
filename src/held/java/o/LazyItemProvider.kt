/*
 * Resolves global item indices for a lazy layout. Each lookup finds the interval that contains the
 * index and passes the index relative to that interval's start to the key, content-type or content
 * lambda. The key-to-index map is built once, at construction, and covers only the nearest range.
 */
package o

import androidx.compose.runtime.Composable
import kotlin.ranges.IntRange

internal class DefaultLazyLayoutItemsProvider<out IntervalContent : LazyLayoutIntervalContent>(
    private val itemContent: @Composable IntervalList.Interval<IntervalContent>.(index: Int) -> Unit,
    private val intervals: IntervalList<IntervalContent>,
    nearestItemsRange: IntRange,
) : LazyLayoutItemProvider {
    override fun getKey(index: Int): Any {
        val interval = intervals[index]
        // When the interval has no key factory, the key is derived from the global index.
        val key = interval.value.key?.invoke(index - interval.startIndex)
        return key ?: DefaultLazyKey(index)
    }

    override val itemCount: Int
        get() = intervals.size

    override fun getContentType(index: Int): Any? {
        val interval = intervals[index]
        return interval.value.type.invoke(index - interval.startIndex)
    }

    /**
     * Keys of the items within the nearest range, mapped to their indices.
     */
    override val keyToIndexMap: Map<Any, Int> = run {
        check(nearestItemsRange.first >= 0)
        // Clamps the range to the existing items; for example, a range of 5..20 with 10 items
        // gives 9.
        val last = minOf(nearestItemsRange.last, itemCount - 1)
        if (last < nearestItemsRange.first) {
            emptyMap()
        } else {
            val map = HashMap<Any, Int>()
            intervals.forEach(nearestItemsRange.first, last) {
                // Items in intervals without a key factory get no map entry.
                if (it.value.key == null) return@forEach
                val keyFactory = requireNotNull(it.value.key)
                // Intersects this interval's span with the clamped range, so only nearby items are
                // keyed.
                for (i in maxOf(nearestItemsRange.first, it.startIndex)..
                        minOf(last, it.startIndex + it.size - 1)) {
                    map.put(keyFactory(i - it.startIndex), i)
                }
            }
            map
        }
    }

    @Composable
    override fun Item(index: Int) {
        itemContent(intervals[index], index)
    }
}
