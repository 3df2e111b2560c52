/*
 * Drives ItemsViewModel with stub repositories that all return the shared answer field, so each
 * test sets answer before the call it checks. The tests cover which contacts may be removed, what
 * deleting the last item publishes, and how a failed fetch with the confirmation check leaves the
 * confirmation, error and loading values. LiveData values are read right after each call returns,
 * so the tests expect the view model to finish its work before then.
 */
package o

import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.LimitedItems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ItemsViewModelTest {

    /**
     * The two items differ in their third constructor argument and in confirmed; canRemove treats
     * primary and second differently.
     */
    private val primary = EmailItem("a@example.com", true, true).apply { ref = "r1"; confirmed = true }
    private val second = EmailItem("b@example.com", true, false).apply { ref = "r2" }
    /**
     * Starts as an error, so a test that never sets it, such as
     * failedFetchWithCheckNeedsConfirmation, sees a failed fetch.
     */
    private var answer: AccessResult<LimitedItems?> = AccessResult.Error()

    /**
     * Every stub returns answer whatever ref or type it gets, so one assignment controls every
     * server reply a test sees.
     */
    private val viewModel = ItemsViewModel(
        object : ItemRepository { override suspend fun read(cached: Boolean) = answer },
        object : ContactRepository {
            override val api = object : ContactRepository.Api { override suspend fun resendConfirmation(ref: String) = answer }
        },
        object : PiiRepository { override suspend fun delete(ref: String, type: SensitiveDataType) = answer },
        object : PrimaryContactRepository { override suspend fun setPrimary(ref: String) = answer },
    )

    /** The primary contact may be removed only when it is the last item; other contacts always. */
    @Test
    fun primaryContactRemovableOnlyAsLastItem() {
        // With two items, primary is not the last one, so it may not be removed yet while second
        // may.
        answer = AccessResult.Success(LimitedItems(emails = mapOf("r1" to primary, "r2" to second)))
        viewModel.refreshItems()
        assertFalse(viewModel.canRemove(primary))
        assertTrue(viewModel.canRemove(second))

        // With primary alone the map has one entry, and the rule now lets it be removed.
        answer = AccessResult.Success(LimitedItems(emails = mapOf("r1" to primary)))
        viewModel.refreshItems()
        assertTrue(viewModel.canRemove(primary))
    }

    /** Deleting the last item raises limitReached; the finished action is reported with it. */
    @Test
    fun deletingLastItemRaisesLimitReached() {
        viewModel.selectedItem.value = second
        viewModel.sensitiveDataType = SensitiveDataType.EMAIL
        // The empty LimitedItems is the reply after the delete; no category has items left, so
        // nonEmptyCategoryCount drops to 0.
        answer = AccessResult.Success(LimitedItems())
        viewModel.deleteItem()
        assertEquals(ItemAction.DELETE, viewModel.currentAction.value)
        assertEquals(true, viewModel.limitReached.value)
        assertEquals(0, viewModel.nonEmptyCategoryCount.value)
        // false in the pair marks that no action is running any more; DELETE names the action that
        // just finished.
        assertEquals(Pair(false, ItemAction.DELETE), viewModel.actionInProgress.value)
    }

    /** A failed fresh fetch with the confirmation check asks for confirmation and keeps the error. */
    @Test
    fun failedFetchWithCheckNeedsConfirmation() {
        // answer still holds the initial Error, so this fetch fails.
        viewModel.refreshItems(checkConfirmation = true)
        assertEquals(true, viewModel.needsConfirmation.value)
        assertTrue(viewModel.lastError.value is AccessResult.Error)
        assertEquals(false, viewModel.isLoading.value)
    }
}
