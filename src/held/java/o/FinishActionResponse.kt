/*
 * Runs the supplied task once the response reports that it has finished.
 */
package o

class FinishActionResponse(
    private val doTask: () -> Unit,
    del: ContextHolder
) :
    CleverBridgeResponse(del) {
    override fun onFinished() {
        doTask()
    }
}
