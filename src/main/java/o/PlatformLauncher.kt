/*
 * Starting the activity in the initializer makes construction the whole action; the instance keeps
 * nothing.
 */
package o

import android.app.Activity
import android.content.Intent

/** Opens the main screen with the given flag set as a boolean extra (as openBreaches does with GO_TO_BREACHES). */
class PlatformLauncher(activity: Activity, flag: String) {
    init {
        activity.startActivity(Intent(activity, generatePassword::class.java).putExtra(flag, true))
    }
}
