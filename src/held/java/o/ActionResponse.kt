package o

import kotlin.reflect.KFunction

class ActionResponse(private val function: KFunction<Unit>, activity: HostActivity): ServiceErrorDialog(activity) {
    override fun onRetry() {
        (function as () -> Unit).invoke()
    }
}
