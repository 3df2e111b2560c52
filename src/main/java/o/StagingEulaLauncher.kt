/*
 * All work happens in construction: it stores the EULA step as the onboarding stop point, starts
 * the onboarding activity, and then runs the callback at once.
 */
package o

import android.app.Activity
import android.content.Intent
import app.AppPreferences
import app.OnboardingActivity
import app.ScreenState

/** Opens onboarding at the EULA step, then hands over to the callback. */
class StagingEulaLauncher(activity: Activity, callback: Runnable) {
    init {
        AppPreferences.put("on_boarding_stop", ScreenState.EULA_VIEW.code)
        activity.startActivity(Intent(activity, OnboardingActivity::class.java))
        callback.run()
    }
}
