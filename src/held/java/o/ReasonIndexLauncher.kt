package o

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches [ReasonLoadCoroutine] for the given index unless the index is -1.
 */
internal class ReasonIndexLauncher(
    private val scope: CoroutineScope,
    private val reasonListener: ReasonListener,
    private val viewModel: TwitterApi
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        // An index of -1 means nothing is selected, so no coroutine is launched for it.
        if (p1 != -1)
            scope.launch(block = ReasonLoadCoroutine(reasonListener, p1, viewModel))
    }
}
