/*
 * Network-error dialogs share a base that holds the shown AlertDialog. Each subclass builds and
 * shows its dialog in show() and stores it, so resume() can dismiss it once NetworkErrorBanner
 * reports a connection. The request dialog's settings button calls awaitReconnect on the banner
 * before leaving for the wireless settings.
 */
package o

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog

/** A dialog the network error banner opened; resume() carries it on when its screen is back in front. */
abstract class DialogHandler(protected val activity: Activity) {

    /**
     * Null until show() runs, so calling resume() before then does nothing.
     */
    var dialog: AlertDialog? = null

    abstract fun show()

    /** Once the network is back the dialog has nothing left to ask and closes. */
    open fun resume() {
        if (NetworkErrorBanner.isConnected(activity)) {
            dialog?.dismiss()
        }
    }
}

/** Asks the user to switch the network on; its button opens the network settings and leaves a reconnect pending. */
class RequestDialogHandler(activity: Activity, private val banner: NetworkErrorBanner) : DialogHandler(activity) {

    override fun show() {
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.network_error)
            .setMessage(R.string.network_turn_on)
            .setPositiveButton(R.string.network_settings) { _, _ ->
                banner.awaitReconnect()
                activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

/** Tells the user the network is still off after the settings were left. */
class ResponseDialogHandler(activity: Activity) : DialogHandler(activity) {

    override fun show() {
        // OK only closes the dialog; no action is attached.
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.network_error)
            .setMessage(R.string.network_still_off)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
