package o

import kotlin.reflect.KFunction

class ClickableResponse(private val function: KFunction<Unit>, activity: HostActivity): ConnectionErrorDialog(activity) {
    override fun onRetry() {
        (function as () -> Unit).invoke()
    }
}
