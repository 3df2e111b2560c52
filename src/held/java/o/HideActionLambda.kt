/*
 * Hides the popup through the controller, then returns true unconditionally.
 */
package o

internal class HideActionLambda(
    internal val popupController: PopupController
) : Function0<Any> {
    override fun invoke(): Any {
        popupController.hide()
        return true
    }
}
