/*
 * Loads app id data from the injected source, sends one Action on the actions channel for the
 * outcome and optionally tells a listener. A success whose email limit is zero or below counts as
 * Limited and is reported as an unknown failure. A network failure only sends Idle, while a
 * timeout counts as Loaded and done.
 */
package o

class InfoController(
    private val appIdSource: AppIdSource,
) : StatusBase() {
    sealed class Action {
        object Idle : Action()
        object Loaded : Action()
        object Limited : Action()
        object Complete : Action()
    }

    val actions = ActionChannel<Action>()

    private suspend fun collect(listener: DeviceListener?) {
        when (val result = appIdSource.load()) {
            is Result2.Success -> {
                // A limit of 0 counts as exhausted, the same as a negative one.
                if ((result.items!!.pii_limits.emails.limit) <= 0) {
                    actions.send(Action.Limited)
                    listener?.onResult(
                        Result2.Failure.Unknown(),
                    )
                } else {
                    listener?.onDone()
                    actions.send(Action.Complete)
                }
            }

            is Result2.Failure.Connection.Network -> {
                actions.send(Action.Idle)
            }

            is Result2.Failure.Connection.Timeout -> {
                actions.send(Action.Loaded)
                // Here Loaded is sent before onDone, while a success calls onDone before sending
                // Complete.
                listener?.onDone()
            }

            else -> {
                // Every result other than the three matched cases ends here and is passed to the
                // listener as a failure.
                actions.send(Action.Limited)
                listener?.onResult(result as Result2.Failure)
            }
        }
    }
}
