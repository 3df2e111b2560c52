/*
 * When invoked, switches the section holder to OTHER_ACTIONS, loads the email item into the reason
 * with EMAIL mode, then runs the callback.
 */
package app

import com.telteno.idp.domain.model.EmailItem
import o.CoordinatorLayout

internal class SelectEmailItemAction(
    private val holder: CoordinatorLayout<FragmentMonitoredItems.Section>,
    private val api: FragmentMonitoredItems,
    private val item: EmailItem,
    private val callback: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        holder.read(FragmentMonitoredItems.Section.OTHER_ACTIONS)
        api.reason.apply {
            details.setItem(item)
            mode = SensitiveDataType.EMAIL
            // Called only after both the item and the EMAIL mode are assigned.
            refresh()
        }
        callback.invoke()
    }
}
