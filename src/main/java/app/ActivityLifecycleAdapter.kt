/*
 * Every lifecycle callback has an empty body, so an instance registered as
 * Application.ActivityLifecycleCallbacks reacts to no activity event until a subclass overrides
 * that callback; p0 is the activity and p1 its Bundle, which is nullable only in
 * onActivityCreated.
 */
package app

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Implements [android.app.Application.ActivityLifecycleCallbacks] with empty callbacks,
 * so subclasses only override the ones they need.
 */

open class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
    }

    override fun onActivityDestroyed(p0: Activity) {
    }

    override fun onActivityPaused(p0: Activity) {
    }

    override fun onActivityResumed(p0: Activity) {
    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
    }

    override fun onActivityStarted(p0: Activity) {
    }

    override fun onActivityStopped(p0: Activity) {
    }
}
