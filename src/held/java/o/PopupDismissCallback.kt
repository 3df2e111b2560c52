/*
 * On each layout request, dismisses the controller's popup menus.
 */
package o

class PopupDismissCallback(
    internal val popupController: PopupController
) : LayoutRequestListener {
    override fun onLayoutRequested() {
        popupController.dismissPopupMenus()
    }
}
