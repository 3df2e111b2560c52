/*
 * One volatile field, written only through finish, so every thread sees the latest scope; it stays
 * null until then.
 */
package o

import kotlinx.coroutines.CoroutineScope

/** Records the scope whose first breach refresh has finished, so later work knows the initial load is over. */
internal object progressTracker {
    @Volatile
    var finishedScope: CoroutineScope? = null
        private set

    fun finish(scope: CoroutineScope) {
        finishedScope = scope
    }
}
