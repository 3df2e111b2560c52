/*
 * Rounds the float read from the layout holder to an integer and loads that page, so 2.5 loads
 * page 3.
 */
package o

import kotlin.math.roundToInt

internal class LoadValueCoroutine(
    private val list: ListScroller,
    private val layout: CoordinatorLayout<Float>
) {
    suspend fun invoke() {
        val list = this.list
        val integer = FragmentMonitoredAddItem.read(this.layout).roundToInt()
        ListScroller.loadPage(list, integer)
    }
}
