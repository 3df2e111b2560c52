/*
 * Each toggle event writes its value into the boolean holder. If the holder then reads as enabled,
 * a coroutine loads the page given by the rounded float holder.
 */
package o

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MediaItemObserver(
    private val scope: CoroutineScope,
    private val flag: CoordinatorLayout<Boolean>,
    private val list: ListScroller,
    private val layout: CoordinatorLayout<Float>
) : (ToggleEvent) -> Unit {
    override fun invoke(status: ToggleEvent) {
        FragmentMonitoredAddItem.setValue(this.flag, status.read())
        // The check runs after the write, so the event's own value decides whether to load.
        if (FragmentMonitoredAddItem.isEnabled(this.flag)) {
            this.scope.launch {
                val coroutine = LoadValueCoroutine(this@MediaItemObserver.list, this@MediaItemObserver.layout)
                coroutine.invoke()
            }
        }
    }
}
