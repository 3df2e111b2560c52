/*
 * Resets the fragment's reason state when invoked, returning nothing.
 */
package app

internal class ResetReasonAction(private val api: FragmentMonitoredItems) : Function0<Unit> {
    override fun invoke() {
        api.reason.reset()
    }
}
