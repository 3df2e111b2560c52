/*
 * Logs at warning level using the source's toString, then returns without throwing.
 */
package o

import android.util.Log

/** Reports an unexpected problem to the log, naming where it happened. */
object ErrorReporter {
    fun report(source: Any) {
        Log.w("ErrorReporter", "Unexpected problem in $source")
    }
}
