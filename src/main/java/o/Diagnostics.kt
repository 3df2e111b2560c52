/*
 * Logs an error naming the source's runtime class, then returns normally.
 */
package o

import android.util.Log

/** Reports a state that should not occur (a misconfigured build) without stopping the caller. */
object Diagnostics {
    fun fail(source: Any) {
        Log.e("Diagnostics", "Unexpected state in ${source.javaClass.name}")
    }
}
