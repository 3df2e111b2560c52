/*
 * One call returning an untyped Deferred, which the caller awaits for the re-read session.
 */
package o

import kotlinx.coroutines.Deferred

/** Implemented by the application: reads the ID-protection session again, forced or from cache. */
interface SessionProvider {
    fun read(force: Boolean): Deferred<*>
}
