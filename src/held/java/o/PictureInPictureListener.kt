/*
 * Named activity callback that passes its own name, together with the view model's pendingValue
 * read at the moment it fires, to host.applyEntry.
 */
package o

class PictureInPictureListener internal constructor(
    private val name: String,
    private val host: MonitoredAddItemHost,
    del: HostActivity,
) : NamedActivityCallback(del, name) {

    override fun onNamedCallback() {
        host.applyEntry(
            name, MonitoredAddItemHost.viewModelOf(host).pendingValue,
        )
    }
}
