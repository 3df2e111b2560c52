/*
 * Clears the fragment's reason state when invoked, taking no arguments.
 */
package app

internal class ClearReasonAction(private val api: FragmentMonitoredItems) : Function0<Unit> {
    override fun invoke() {
        api.reason.clear()
    }
}
