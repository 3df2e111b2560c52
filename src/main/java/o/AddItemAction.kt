package o

import androidx.compose.runtime.MutableState as CoordinatorLayout
import androidx.compose.runtime.State as Holder
import app.MonitoredItemViewModel as TwitterApi
import com.telteno.idp.domain.model.LimitedItems

/**
 * Hands the first item type with allowance left to the view model when
 * [available] allows it; otherwise reports ADD_ITEM and runs [showLockDialog].
 */
internal class AddItemAction(
    private val eventReporter: CoordinatorLayout<TwitterApi.ItemReceiver>,
    private val showLockDialog: () -> Unit,
    private val viewModel: TwitterApi,
    private val limitedItems: LimitedItems,
    private val available: Holder<Boolean>
) :
    Function0<Unit> {
    override fun invoke() {
        when {
            // first() throws NoSuchElementException if no item type has allowance left, even when
            // allowance is reported.
            TwitterApi.hasAllowance(available) ->
                viewModel.handleAllowed(limitedItems.pii_limits.getItemTypesWithAllowanceLeft().first())
            else -> {
                // The lock event is reported before the dialog is shown.
                eventReporter.value = TwitterApi.ItemReceiver.ADD_ITEM
                showLockDialog()
            }
        }
    }

}
