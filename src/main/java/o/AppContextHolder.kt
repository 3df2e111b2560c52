/*
 * Stores the application context rather than the caller's own, so holding it keeps no screen
 * alive. getContext throws until setContext has run once.
 */
package o

import android.content.Context

/** The application context for code that has no context of its own; set once at start-up. */
object AppContextHolder {
    private var appContext: Context? = null

    @JvmStatic
    fun setContext(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context = appContext ?: throw IllegalStateException("AppContextHolder.setContext was not called")
}
