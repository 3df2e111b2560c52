/*
 * Activity callback that asks the host's view model to reload every time it fires.
 */
package o

class NewIntentListener internal constructor(
    private val host: MonitoredAddItemHost,
    del: HostActivity,
) : ActivityCallback(del) {

    override fun onCallback() {
        MonitoredAddItemHost.viewModelOf(host).reload()
    }
}
