/*
 * Reads the float value from the layout holder, rounds it to an integer, and asks the list
 * scroller to load that page.
 */
package o

import kotlin.math.roundToInt

internal class DelayedRefreshCoroutine(
    private val list: ListScroller,
    private val layout: CoordinatorLayout<Float>
) {
    suspend fun invoke() {
        val list = this.list
        val integer = FragmentMonitoredAddItem.read(this.layout).roundToInt()
        ListScroller.loadPage(list, integer)
    }
}
