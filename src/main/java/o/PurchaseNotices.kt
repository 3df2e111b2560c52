/*
 * Every notice shows its snackbar as soon as it is constructed, so creating one means showing it.
 * The caller keeps the object only to dismiss it later. Subclasses choose the text and duration:
 * processing and retry notices stay until dismissed, and error notices last the long duration. The
 * two abstract notices attach their action in their own init, which runs after the base init has
 * already shown the snackbar.
 */
package o

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

/** A snackbar notice of the purchase screen; the screen dismisses it when the next status comes. */
open class Notice(activity: Activity, text: CharSequence, duration: Int) {
    /**
     * Anchored to the activity's content view, so the activity needs its window content in place
     * before a notice is built.
     */
    val snackbar: Snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, duration)

    init {
        snackbar.show()
    }

    fun dismiss() = snackbar.dismiss()
}

/** Shown while a purchase is in the store or being registered. */
class ProcessingNotice(activity: Activity, text: String) : Notice(activity, text, Snackbar.LENGTH_INDEFINITE)

/** Shows the message named by an error code (a string resource of that name). */
class PurchaseErrorNotice(activity: Activity, code: String) : Notice(activity, messageOf(activity, code), Snackbar.LENGTH_LONG) {
    companion object {
        fun messageOf(activity: Activity, code: String): String {
            // getIdentifier returns 0 when no string resource has that name, and the raw code is
            // then shown. For example, a code with no matching resource appears on screen
            // unchanged.
            val id = activity.resources.getIdentifier(code, "string", activity.packageName)
            return if (id != 0) activity.getString(id) else code
        }
    }
}

/** A network error notice whose retry action calls [onAction]. */
abstract class RetrySnackbar(activity: Activity) :
    Notice(activity, activity.getString(R.string.purchase_network_error), Snackbar.LENGTH_INDEFINITE) {
    init {
        // A tap on the action also dismisses the snackbar, as Snackbar does for its actions, and
        // calls onAction.
        snackbar.setAction(R.string.purchase_retry) { onAction() }
    }

    abstract fun onAction()
}

/** A notice that the purchase could not be registered, whose action calls [onAction]. */
abstract class ActionSnackbar(activity: Activity) :
    Notice(activity, activity.getString(R.string.purchase_registration_failed), Snackbar.LENGTH_INDEFINITE) {
    init {
        snackbar.setAction(R.string.purchase_retry) { onAction() }
    }

    abstract fun onAction()
}
