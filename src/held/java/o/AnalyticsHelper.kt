/*
 * Wraps Firebase calls for logging events and switching collection. setAnalyticsEnabled sets the
 * analytics flag and then forces crash-report collection on through the crash reporter's
 * collection arbiter. It persists that choice and releases anything waiting on the arbiter's
 * enabled task.
 */
package o

import android.content.Context
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsHelper {

    @JvmStatic
    fun logEvent(mContext: Context, event: String) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(mContext)
        // Events are logged with no parameters.
        val bundle: Bundle? = null
        firebaseAnalytics.logEvent(event, bundle)
    }

    @JvmStatic
    fun setAnalyticsEnabled(mContext: Context, enabled: Boolean) {
        FirebaseAnalytics.getInstance(mContext).setAnalyticsCollectionEnabled(enabled)
        // Crash reporting collection is always switched on here, whatever the analytics flag is.
        val core = CrashReporter.getInstance().core
        val crashCollection: Boolean? = true
        val arbiter = core.collectionArbiter
        // The arbiter is locked for the whole update and taskLock is taken inside it, so here the
        // arbiter lock always comes before taskLock.
        synchronized(arbiter) {
            if (crashCollection != null) {
                arbiter.fromManifest = false
            }
            val resolved: Boolean?
            if (crashCollection != null) {
                resolved = crashCollection
            } else {
                val app: FirebaseApp = arbiter.firebaseApp
                if (app.`FormatUtil$ExcessiveOrMissingFormatArgumentException`.get()) {
                    throw IllegalStateException("FirebaseApp was deleted")
                }
                val manifestValue = CollectionArbiter.readManifestFlag(app.RemoteActionCompatParcelizer)
                if (manifestValue == null) {
                    arbiter.fromManifest = false
                    resolved = null
                } else {
                    arbiter.fromManifest = true
                    resolved = true == manifestValue
                }
            }
            arbiter.collectionEnabled = resolved
            // The explicit value is written to preferences under the collection key so it outlives
            // this process; apply saves it asynchronously.
            val editor = arbiter.preferences.edit()
            if (crashCollection != null) {
                editor.putBoolean("firebase_crashlytics_collection_enabled", crashCollection)
            } else {
                editor.remove("firebase_crashlytics_collection_enabled")
            }
            editor.apply()
            synchronized(arbiter.taskLock) {
                // When collection is enabled the pending task is completed, and taskResolved
                // prevents a second trySetResult. When it is disabled after being resolved, a
                // fresh unresolved source replaces the old one so later waiters wait again.
                if (arbiter.isCollectionEnabled()) {
                    if (!arbiter.taskResolved) {
                        arbiter.enabledSource.task.trySetResult(null)
                        arbiter.taskResolved = true
                    }
                } else if (arbiter.taskResolved) {
                    arbiter.enabledSource = ResultSource()
                    arbiter.taskResolved = false
                }
            }
        }
    }
}
