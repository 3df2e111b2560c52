package app

import android.app.Activity

/** The log of the screen that owns it, tagged with the screen's class name. */
class ActivityLog(activity: Activity) {

    @JvmField
    val tag: String = activity.javaClass.simpleName

    /** Debug messages are only built when logging is not disabled; like DebugLog, it is off. */
    @JvmField
    val disabled: Boolean = true
}
