/*
 * On a layout request, closes the holder's popups only while its active state reads true.
 */
package o

class PopupToggleCallback(
    internal val popupHolder: PopupHolder
) : LayoutRequestListener {
    override fun onLayoutRequested() {
        if ((popupHolder.activeState as ValueSource).getValue() as Boolean) {
            PopupMenus.close(popupHolder)
        }
    }
}
