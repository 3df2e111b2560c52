/*
 * Starts a coroutine in the given scope that hides the element; invoke returns without waiting for
 * it.
 */
package o

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideLayoutLauncher(
    private val scope: CoroutineScope,
    private val composableView: LayoutModifierElement
) : Function0<Unit> {
    override fun invoke() {
        scope.launch { hideLayout(composableView) }
    }

}
