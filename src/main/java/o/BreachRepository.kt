/*
 * Interface only: sync and refresh return AccessResult values, and the nested Source answers the
 * unseen-breach question as a Result2.
 */
package o

/** The ID-protection breach data the unseen-breach check reads: its source answers whether a breach is still unseen. */
interface BreachRepository {
    val source: Source

    /** Reads the breaches of all monitored items from the backend. */
    suspend fun sync(): AccessResult<BreachSync>

    /** Reads the breaches again; [force] skips the cache, [notify] marks them as seen. */
    suspend fun refresh(force: Boolean, notify: Boolean): AccessResult<BreachSync>

    /** Asks the ID-protection backend for breaches the user has not seen yet. */
    interface Source {
        suspend fun hasNewBreach(): Result2<Boolean>
    }
}
