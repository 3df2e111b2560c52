/*
 * Holder object for the callback that a breach sync reports its end through.
 */
package o

/** Breach-list sync reporting. */
object Sync {
    /** Told how a breach sync ended: done, or stopped by an error. */
    interface SyncCallback {
        fun onDone()
        fun onState(error: AccessResult.Error)
    }
}
