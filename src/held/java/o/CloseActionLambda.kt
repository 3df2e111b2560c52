/*
 * Calls close on the controller and reports true as handled.
 */
package o

internal class CloseActionLambda(
    internal val popupController: PopupController
) : Function0<Any> {
    override fun invoke(): Any {
        popupController.close()
        return true
    }
}
