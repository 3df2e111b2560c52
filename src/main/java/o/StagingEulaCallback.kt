/*
 * Runnable that finishes the given activity when run.
 */
package o

import android.app.Activity

/** Closes the screen that sent the user to the EULA. */
class StagingEulaCallback(private val activity: Activity) : Runnable {
    override fun run() {
        activity.finish()
    }
}
