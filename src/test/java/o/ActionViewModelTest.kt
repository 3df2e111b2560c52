/*
 * Builds ActionViewModel with a loader that counts its calls and a fixed name, runs
 * ActionViewModel.observe on it, and reads the resulting state. The tests pin which names finish
 * without loading and how each LoadResult maps to a ViewState.
 */
package o

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActionViewModelTest {

    private var loads = 0

    private fun observed(name: String, result: LoadResult): ActionViewModel.ViewState? {
        // The first lambda is the loader; it bumps loads on every call, which tells the tests
        // whether loading happened.
        val vm = ActionViewModel({ loads++; result }, { name })
        ActionViewModel.observe(vm)
        return vm.state.value
    }

    /** A passed action (any case) finishes without loading. */
    @Test
    fun passedActionFinishesWithoutLoad() {
        assertEquals(ActionViewModel.ViewState.Finished, observed("passed", LoadResult.Success()))
        assertEquals(0, loads)
    }

    /** Reasons map to their own states before the plain success, which counts as failed. */
    @Test
    fun loadResultsMapToStates() {
        assertEquals(ActionViewModel.ViewState.Empty, observed("FAILED", LoadResult.Success.Reason.Partial))
        assertEquals(ActionViewModel.ViewState.Failed, observed("FAILED", LoadResult.Success()))
        assertEquals(ActionViewModel.ViewState.Finished, observed("FAILED", LoadResult.Error))
        // Each of the three FAILED cases called the loader exactly once.
        assertEquals(3, loads)
    }
}
