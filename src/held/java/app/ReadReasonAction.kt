/*
 * Marks the fragment's reason as read each time it is invoked.
 */
package app

internal class ReadReasonAction(private val api: FragmentMonitoredItems) : Function0<Unit> {
    override fun invoke() {
        api.reason.markRead()
    }
}
