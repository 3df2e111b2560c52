package o

internal class DismissPopupSelectionCallback(
    internal val top: PopupController,
    internal val enabled: Boolean,
    internal val changedFlags: Int
) : Function2<Any, Any, Any> {
    override fun invoke(popupMenu: Any, selected: Any): Any {
        // Sets the lowest bit and recombines the paired flag bits before passing them on.
        val flags = changedFlags or 1
        val lowBits = 0x12492492 and flags
        val highBits = 0x24924924 and flags
        PopupMenus.applySelection(
            top,
            enabled,
            popupMenu as Renderer,
            (flags and 0xc9249249.toInt()) or ((highBits shr 1) or lowBits) or ((lowBits shl 1) and highBits)
        )

        return Unit
    }
}
