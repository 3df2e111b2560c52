/*
 * Toggles the holder's selection to the opposite of the captured active flag, then returns true.
 */
package o

internal class DismissToggleLambda(
    internal val popupHolder: PopupHolder,
    internal val selection: SelectionState,
    internal val active: Boolean
) : Function0<Any> {
    override fun invoke(): Any {
        PopupMenus.toggleSelection(popupHolder, selection, !active)
        return true
    }
}
