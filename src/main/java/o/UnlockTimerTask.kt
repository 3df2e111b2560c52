/*
 * Ends a login lockout and releases the activity's timer, so the next lockout creates its own.
 */
package o

import java.util.TimerTask

internal class UnlockTimerTask(private val owner: LoginActivity) : TimerTask() {
    override fun run() {
        // Timer runs its tasks on a background thread, and views must change on the UI thread.
        owner.runOnUiThread {
            owner.canSubmit = true
            owner.loginButton!!.isEnabled = true
            owner.passwordField!!.isEnabled = true
            val activity = owner
            if (activity.timer != null) {
                activity.timer!!.cancel()
                activity.timer = null
            }
        }
    }
}
