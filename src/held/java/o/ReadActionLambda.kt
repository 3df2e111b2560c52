/*
 * Passes the controller to displayName and returns true.
 */
package o

internal class ReadActionLambda(
    internal val popupController: PopupController
) : Function0<Any> {
    override fun invoke(): Any {
        PopupController.displayName(popupController)
        return true
    }
}
