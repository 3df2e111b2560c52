/*
 * Each observer event stores a delay into the float holder, taken from the adapter's provider or
 * the default delay. While the shared flag is true, an event also launches a coroutine that loads
 * a page.
 */
package o

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchObserverAction(
    private val flag: Ref.BooleanRef,
    private val scope: CoroutineScope,
    private val layout: CoordinatorLayout<Float>,
    private val list: ListScroller
) : (DefaultLifecycleObserverAdapter) -> Unit {
    override fun invoke(adapter: DefaultLifecycleObserverAdapter) {
        val layout = this.layout
        val layoutProvider = adapter.`FormatUtil$IllegalFormatConversionCategoryException`()
        val l: Long
        // With no provider, the default delay is wrapped unchanged.
        if (layoutProvider != null) {
            l = layoutProvider.RemoteActionCompatParcelizer(
                adapter,
                DelayValue.Defaults.defaultDelay()
            )
        } else {
            l = DelayValue.Defaults.defaultDelay()
        }
        val layoutDelayMs = DelayValue.wrapDelay(l)
        FragmentMonitoredAddItem.setValue(layout, layoutDelayMs)
        if (this.flag.element) {
            this.scope.launch {
                val coroutine = DelayedRefreshCoroutine(this@LaunchObserverAction.list, this@LaunchObserverAction.layout)
                coroutine.invoke()
            }
            // The flag is cleared right after launching, so later events skip the launch until the
            // flag is set true again.
            this.flag.element = false
        }
    }
}
