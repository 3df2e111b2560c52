/*
 * Consumes a back-key release while the holder's mode is Selection and dismisses the popup through
 * the controller. Every other key, key-down, or mode returns false.
 */
package o

import android.view.KeyEvent

/**
 * A [Function1] that handles the back key release in selection mode by passing it to [PopupController.dismiss].
 */
internal class BackKeyDismissFilter(
    internal val popupHolder: PopupHolder,
    internal val popupController: PopupController
) : Function1<KeyEventWrapper, Boolean> {
    override fun invoke(keyEventWrapper: KeyEventWrapper): Boolean {
        // Unwraps the platform event so both entry points share one check.
        return invoke(keyEventWrapper.keyEvent)
    }

    fun invoke(keyEvent: KeyEvent): Boolean {
        var handled = false
        if ((popupHolder.modeSource as ValueSource).getValue() as PopupMode == PopupMode.Selection) {
            if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK &&
                KeyEventType.isSame(KeyEvents.typeOf(keyEvent), KeyEventType.Companion.keyUp())
            ) {
                handled = true
            }
            // Outside that release, handled stays false and nothing is dismissed.
            if (handled) {
                PopupController.dismiss(popupController)
            }
        }

        return handled
    }
}
