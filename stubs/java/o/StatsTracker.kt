// Stand-in for the third-party stats SDK (its code is not in the tree): keeps the started flag and the tracked event names locally and logs them; no network.
package o

import android.content.Context
import android.util.Log

/** The stats SDK's tracker; callers reach it as StatsTracker.Companion. */
class StatsTracker private constructor() {

    companion object {
        private const val TAG = "StatsTracker"

        /** The configuration given to the last start, or null before the first start. */
        var config: StatsConfig? = null
            private set

        /** Event names tracked since the process began, oldest first. */
        val trackedEvents: MutableList<String> = ArrayList()

        val isStarted: Boolean
            get() = config != null

        fun start(config: StatsConfig) {
            this.config = config
            Log.i(TAG, "started")
        }

        /** Tracking before start records nothing, as an SDK that was never started would send nothing. */
        fun trackEvent(context: Context, name: String) {
            if (!isStarted) {
                Log.i(TAG, "not started, dropped $name")
                return
            }
            trackedEvents.add(name)
            Log.i(TAG, "event $name from ${context.javaClass.simpleName}")
        }
    }
}
