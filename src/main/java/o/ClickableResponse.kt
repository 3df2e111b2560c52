/*
 * A connection-error dialog whose retry hook calls the given function again as a no-argument call.
 */
package o

import app.BaseActivity as HostActivity

import kotlin.reflect.KFunction

class ClickableResponse(private val function: KFunction<Unit>, activity: HostActivity): ConnectionErrorDialog(activity) {
    override fun onRetry() {
        (function as () -> Unit).invoke()
    }
}
