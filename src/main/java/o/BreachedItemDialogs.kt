/*
 * Each dialog is built and shown inside its constructor, so creating an instance is enough to
 * display it. Subclasses react by overriding onRetry, onClosed or finish. These run from button or
 * dismiss callbacks, after construction has completed.
 */
package o

import android.app.Activity
import android.app.ProgressDialog
import androidx.appcompat.app.AlertDialog

/** Dialogs of the breached item screen: retry dialogs for failed requests, the failure, progress and message dialogs. */
abstract class RetryDialog(activity: Activity, title: Int, message: Int) {
    /**
     * Cancel has a null listener, so it only closes the dialog and never calls onRetry.
     */
    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.retry) { _, _ -> onRetry() }
        .setNegativeButton(R.string.cancel, null)
        .show()

    abstract fun onRetry()
}

/** The backend could not be reached; Retry runs the request again. */
abstract class ConnectionErrorDialog(activity: Activity) : RetryDialog(activity, R.string.connection_error_title, R.string.connection_error_message)

/** The backend failed to serve the request; Retry runs the request again. */
abstract class ServiceErrorDialog(activity: Activity) : RetryDialog(activity, R.string.service_error_title, R.string.service_error_message)

/** The backend refused the request; closing the dialog calls onClosed. */
open class FailureDialog(activity: Activity, val failure: AccessResult.Error) {
    /**
     * The dismiss listener fires however the dialog closes, whether by OK, back or a touch
     * outside, so onClosed runs on every close.
     */
    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setTitle(R.string.service_error_title)
        .setMessage(R.string.request_refused_message)
        .setPositiveButton(R.string.ok, null)
        .setOnDismissListener { onClosed() }
        .show()

    open fun onClosed() {}
}

/** Shows a message with the given e-mail address; closing it calls finish. */
open class MessageDialog(activity: Activity, email: String) {
    /**
     * The message resource is formatted with the address as its argument. finish runs on every
     * dismissal, not only on OK.
     */
    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setTitle(R.string.confirmation_sent_title)
        .setMessage(activity.getString(R.string.confirmation_sent_message, email))
        .setPositiveButton(R.string.ok, null)
        .setOnDismissListener { finish() }
        .show()

    open fun finish() {}
}

/** A non-cancellable progress dialog shown while a request runs. */
class LoadingDialog(activity: Activity, message: String) {
    @Suppress("DEPRECATION")
    private val dialog: ProgressDialog = ProgressDialog.show(activity, null, message, true, false)

    fun dismiss() = dialog.dismiss()
}
