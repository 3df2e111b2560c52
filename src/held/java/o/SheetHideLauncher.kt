/*
 * Callback that starts a coroutine in scope to animate the bottom sheet to Hidden. It returns at
 * once without waiting for the animation, and the animation does not run if scope has been
 * cancelled.
 */
package o

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SheetHideLauncher(
    private val scope: CoroutineScope,
    private val element: BottomSheetController,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            BottomSheetController.animateTo(element, SheetVisibility.Hidden)
        }
    }
}
