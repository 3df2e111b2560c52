/*
 * Interface only; implementations start these screens from the given activity, and openPlatform
 * also takes a flag string.
 */
package o

import android.app.Activity

/** The screens the application opens for the ID-protection code: the main screen at a given place, and the EULA. */
interface ActivityHandler {
    fun openPlatform(activity: Activity, flag: String)

    fun openStaging(activity: Activity)
}
