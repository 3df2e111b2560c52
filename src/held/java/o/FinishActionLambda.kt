/*
 * Finishes the controller's action and always reports true afterwards.
 */
package o

internal class FinishActionLambda(
    internal val popupController: PopupController
) : Function0<Any> {
    override fun invoke(): Any {
        popupController.finish()
        return true
    }
}
