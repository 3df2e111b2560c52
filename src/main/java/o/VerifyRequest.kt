/*
 * Holds two LiveData states for breaches and the rules that derive them from repository results.
 * The block classes call loadSummary for cached counts, read to sync breaches, updateNotification
 * for the counter and updateBreachesState for failed outcomes, and the public entry points launch
 * those blocks in viewModelScope. breachPurchaseData turns a breach's exposed fields into ordered
 * display entries.
 */
package o

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.NetworkErrorBanner
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData as StateLiveData
import androidx.lifecycle.ViewModel as BaseRequest
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.EmailItem

class VerifyRequest(internal val breachRepository: BreachRepository, private val itemRepository: ItemRepository, internal val settingsRepository: SettingsRepository, internal val application: Application) : BaseRequest() {

    val notificationState = StateLiveData<NotificationState>()
    /**
     * Written by read, updateBreachesState and, when the count is 0, updateNotification.
     */
    val breachesState = StateLiveData<BreachesState>()

    sealed class NotificationState {
        object Hidden: NotificationState()
        data class yesShow(val numberOfItems: Int, val theOnlyEmailItem: EmailItem?): NotificationState()
    }
    sealed class BreachesState {
        object Idle: BreachesState()
        data class breachesGotten(val items: List<BreachItem>): BreachesState()

        /**
         * Summary groups the states derived from a failed sync; Partial is open, so a plain
         * Partial() is a state of its own besides PartialA and PartialB.
         */
        abstract class Summary : BreachesState() {
            object Unknown: Summary()
            object NoBreaches: Summary()
            object Hidden: Summary()
            open class Partial: Summary() {
                object PartialA: Partial()
                object PartialB: Partial()
            }

            abstract class Detailed : Summary() {
                data class Found(val items: List<BreachItem>? = null) : Detailed() {
                    override fun toString() = "CheckedPatternSyntaxException(RemoteActionCompatParcelizer=$items)"
                }
                object Limited : Detailed()
                object Full : Detailed()
            }
        }
        object Exhausted : BreachesState()
        object Pending : BreachesState()

    }

    data class CachedItemData(val itemsCount: Int, val remainingAllowance: Int, val theOnlyEmailItem: EmailItem?)
    internal suspend fun loadSummary(): CachedItemData? {
        when (val r = itemRepository.read(true)){
            is AccessResult.Success -> r.data?.let {
                // The lone email item is given only when exactly one item exists, taken as the
                // first value of emails.
                val singleEmailItem = if (it.count == 1) it.emails.values.first() else null
                return CachedItemData(it.count, it.pii_limits.getRemainingAllowance(), singleEmailItem)
            }
            else -> {}
        }
        /**
         * Reached on any non-success result and when a success carries null data.
         */
        return null
    }

    internal fun updateNotification(count: Int?, remaining: Int?, item: EmailItem?){
        // Example: count 0 with remaining 3 gives Hidden plus Pending; count 0 with null remaining
        // gives Hidden plus Exhausted; count 2 gives yesShow(2, item).
        val value = when {
            count == null -> NotificationState.Hidden
            count == 0 -> {
                if ((remaining ?: 0) > 0) breachesState.value = BreachesState.Pending else breachesState.value = BreachesState.Exhausted
                NotificationState.Hidden
            }
            else -> NotificationState.yesShow(count, item)
        }
        notificationState.value = value
    }

    suspend fun read(callback: Sync.SyncCallback? = null, force: Boolean = false) {
        val prevValue = breachesState.value
        // && binds tighter than ||, so a non-empty list or any summary state stays visible during
        // a non-forced sync.
        if (force || prevValue == null || prevValue is BreachesState.breachesGotten && prevValue.items.isEmpty()) {
            breachesState.value = BreachesState.Idle
        }
        // Taken from the value before the reset above, so a failed sync can still show the earlier
        // list in a Found state.
        val prevItems = when {
            prevValue is BreachesState.breachesGotten -> prevValue.items
            prevValue is BreachesState.Summary.Detailed.Found -> prevValue.items
            else -> null
        }

        when (val r = breachRepository.sync()){
            is AccessResult.Success-> {
                val items = r.data.breaches.map { item ->
                    BreachItem(item.name, item.kind, item.breach, breachPurchaseData(item.breach))
                }
                breachesState.value = BreachesState.breachesGotten(items)
                // Runs after the list is set, so a count of 0 replaces it with Pending or
                // Exhausted.
                updateNotification(r.data.count, r.data.remainingAllowance, r.data.item)
                callback?.onDone()
            }
            is AccessResult.Error -> {
                // Count and allowance come from two separate cache reads, the count from the first
                // and the allowance from the second.
                val before = loadSummary()
                val after = loadSummary()
                updateBreachesState(r, prevItems, before?.itemsCount, after?.remainingAllowance)
                callback?.onState(r)
            }
            else -> {}
        }
    }

    fun updateBreachesState(r: AccessResult.Error, prevItems: List<BreachItem>?, totalCount: Int?, remainingAllowance: Int?) {
        // Limits count as hit only for a count of exactly 0; a null count means not hit.
        val isLimitsHit = totalCount?.let { it == 0 } ?: false
        // A null, zero or negative allowance all mean none is left.
        val isAllowanceNotAvailable = (remainingAllowance ?: 0) <= 0

        // Example: Kind1 with count 0 and allowance 2 gives Full; with allowance 0 it gives
        // Limited; with count 5 it gives Found(prevItems).
        val newState = when (r) {
            is AccessResult.Error.Kind1 -> {
                if (isLimitsHit) {
                    if (isAllowanceNotAvailable) BreachesState.Summary.Detailed.Limited else BreachesState.Summary.Detailed.Full
                } else {
                    BreachesState.Summary.Detailed.Found(prevItems)
                }
            }
            is AccessResult.Error.Kind2.Kind2A -> BreachesState.Summary.Unknown
            is AccessResult.Error.Kind2.Kind2B -> BreachesState.Summary.NoBreaches
            is AccessResult.Error.Kind2.Kind2C -> BreachesState.Summary.Hidden
            else -> when {
                // Errors not matched above use the same limit checks, choosing PartialA, PartialB
                // or a plain Partial.
                isLimitsHit -> if (isAllowanceNotAvailable) BreachesState.Summary.Partial.PartialA else BreachesState.Summary.Partial.PartialB
                else -> BreachesState.Summary.Partial()
            }
        }
        breachesState.value = newState
    }

    /** First load: shows the cached summary at once, then refreshes the breaches from the backend. */
    fun loadInitialData() {
        // The launched coroutine's scope is handed to the block for progressTracker.finish.
        viewModelScope.launch { NotifyBreachesBlock(this@VerifyRequest, this).run() }
    }

    /** After an item was added: syncs again and tells [callback] whether the item with [ref] brought new breaches. */
    fun handleAddedItem(ref: String, callback: (BreachCheckResult) -> Unit) {
        viewModelScope.launch { ReferenceCheckBlock(ref, this@VerifyRequest, callback).run() }
    }

    /** A retry from the network error banner: syncs without clearing the list and reports to the banner. */
    fun handleMonitorEvent(event: NetworkErrorBanner.Event) {
        viewModelScope.launch { ReadItemBlock(this@VerifyRequest, event).run() }
    }

    enum class BreachCheckResult {
        NewBreachesFound, NoActionNeeded
    }

}

//map: kinds, pri, purchase data
fun breachPurchaseData(breach: Breach): List<PurchaseData> = mutableListOf<Pair<Int, PurchaseData>>().apply {
    // A breach with null fields yields an empty list; each field group adds at most one pair,
    // keyed by display priority.
    breach.fields?.let {
        if (it.any { it in listOf("cc_bin", "cc_last_four", "cc_expiration", "cc_code") }) {
            add(0 to R.string.credit_card_detail.let {item ->
                PurchaseData(item, R.drawable.ic_creditcard_sym_highlighted)
            })
        }
        if (it.any { it == "bank_number" }) {
            add(4 to R.string.bank_account_number.let { item ->
                PurchaseData(item, R.drawable.ic_bank_highlighted)
            })

        }
        if (it.any { it == "ssn_last_four" || it == "national_id" }) {
            add(2 to R.string.social_security_number.let { item ->
                PurchaseData(item, R.drawable.ic_sym_idcard_highlighted)
            })
        }
        if (it.any { it == "passport_number" }) {
            add(1 to R.string.passport_detail.let { item ->
                PurchaseData(item, R.drawable.ic_passport_highlighted)
            })
        }
        if (it.any { it == "drivers_license" }) {
            add(3 to R.string.driving_license_number.let { item ->
                PurchaseData(item, R.drawable.ic_driverslicense_highlighted)
            })
        }
    }
}.distinct().sortedBy {
    it.first
}.map {
    it.second
}
