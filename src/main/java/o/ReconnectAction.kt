/*
 * The pending flag makes resume act once. Later calls return at once, so repeated onResume calls
 * never check the network again.
 */
package o

/** A reconnect left pending while the user is in the network settings; the screen's onResume runs it once. */
class ReconnectAction(private val banner: NetworkErrorBanner) {

    private var pending = true

    fun resume() {
        if (!pending) return
        pending = false
        if (NetworkErrorBanner.isConnected(banner.context)) banner.reconnected() else banner.stillOffline()
    }
}
