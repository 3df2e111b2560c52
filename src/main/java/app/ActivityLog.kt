package app

import android.app.Activity

/** The log of the screen that owns it, tagged with the screen's class name. */
class ActivityLog(activity: Activity) {

    val tag: String = activity.javaClass.simpleName
}
