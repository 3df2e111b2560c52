/*
 * Holds the screen state for a user's PII items and runs three actions on the selected item:
 * delete, resend confirmation and set primary. Each action, like refreshItems, launches a
 * coroutine in viewModelScope and calls one repository. On success it stores the returned
 * LimitedItems in limits, then derives the allowance flags, the count of non-empty categories and
 * limitReached from it. Action errors go to errorWithAction, while refresh errors go to lastError.
 * The actions read selectedItem, and deleteItem also reads sensitiveDataType, so these must be set
 * before an action is called.
 */
package o

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.Item
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.OtherPiiItem
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel as BaseViewModel
import o.AccessResult as Result
import o.ItemAction.DELETE
import o.ItemAction.RESEND_CONFIRMATION
import o.ItemAction.SET_PRIMARY
import o.SensitiveDataType.BANK_NUMBER
import o.SensitiveDataType.CC_NUMBER
import o.SensitiveDataType.DRIVERS_LICENSE
import o.SensitiveDataType.EMAIL
import o.SensitiveDataType.PASSPORT_NUMBER
import o.SensitiveDataType.PHONE
import o.SensitiveDataType.SSN
import o.SensitiveDataType.USERNAME

class ItemsViewModel(
    private val itemRepository: ItemRepository,
    private val contactRepository: ContactRepository,
    private val piiRepository: PiiRepository,
    private val primaryContactRepository: PrimaryContactRepository
) : BaseViewModel() {
    // type of the selected item, passed on delete
    var sensitiveDataType: SensitiveDataType? = null

    /**
     * Holds (running, action). It is set to true before the repository call and back to false
     * after the result is handled, on both success and error.
     */
    val actionInProgress = MutableLiveData<Pair<Boolean, ItemAction?>>()
    val isLoading = MutableLiveData<Boolean>()
    val limitReached = MutableLiveData<Boolean>()
    val lastError = MutableLiveData<Result.Error?>()
    /**
     * Each action clears this before handling its result, so an error from an earlier action is
     * not shown with a new one.
     */
    val errorWithAction = MutableLiveData<Pair<Result.Error, ItemAction?>?>()
    val limits = MutableLiveData<LimitedItems?>()
    val selectedItem = MutableLiveData<Item>()
    val needsConfirmation = MutableLiveData<Boolean>()
    
    // last action that completed successfully
    val currentAction = MutableLiveData<ItemAction?>()
    
    val hasAllowanceLeft = MutableLiveData<Boolean>()
    val multiPiiQuotaExceeded = MutableLiveData<Boolean>()
    val isRemovable = MutableLiveData<Boolean>()
    val emailUnconfirmed = MutableLiveData<Boolean>()
    val confirmedSecondaryEmail = MutableLiveData<Boolean>()
    val nonEmptyCategoryCount = MutableLiveData<Int>()

    // selected pii category
    val selectedType = MutableLiveData<SensitiveDataType>()

    // per-type flags, all enabled initially
    val typeFlags = MutableLiveData<Map<SensitiveDataType, Boolean>>(
        mutableMapOf(
            EMAIL to true,
            PHONE to true,
            SSN to true,
            PASSPORT_NUMBER to true,
            CC_NUMBER to true,
            BANK_NUMBER to true,
            DRIVERS_LICENSE to true,
            USERNAME to true
        )
    )

    /**
     * Recomputes the three flags derived from the selected item and should be called after
     * selectedItem changes. It does nothing while selectedItem has no value.
     */
    fun updateSelectedItem() {
        selectedItem.value?.let {selectedItemValue ->
            confirmedSecondaryEmail.value = isConfirmedSecondaryEmail(selectedItemValue)
            emailUnconfirmed.value = isUnconfirmedEmail(selectedItemValue)
            isRemovable.value = canRemove(selectedItemValue)
        }
    }

    fun canRemove(item: Item): Boolean {
        // Any OtherPiiItem or non-primary item can be removed. A primary contact can be removed
        // only when the loaded count is exactly 1. For example, a primary EmailItem with count 2
        // gives false, and with count 1 gives true. Before limits loads, limitCount returns 0, so
        // a primary contact reads as not removable.
        return item is OtherPiiItem || !item.isPrimaryContact || limitCount() == 1
    }

    private fun limitCount(): Int {
        return limits.value?.count ?: 0
    }

    /**
     * Leaves errorWithAction, currentAction and needsConfirmation untouched.
     */
    fun resetState() {
        lastError.value = null
        actionInProgress.value = Pair(false, null)
        limitReached.value = false
        isLoading.value = false
    }

    fun deleteItem() {
        viewModelScope.launch {
            actionInProgress.value = Pair(true, DELETE)

            // selectedItem, its ref and sensitiveDataType must all be non-null here, or the !!
            // operators throw inside the coroutine.
            val ref = selectedItem.value!!.ref
            val response = piiRepository.delete(ref!!, sensitiveDataType!!)
            // Cleared before the result is handled, so after an error observers see null rather
            // than the previous successful action.
            currentAction.value = null
            errorWithAction.value = null
            when (response) {
                is Result.Success -> {
                    currentAction.value = DELETE
                    limits.value = response.data
                    updateAllowanceFlags()
                    updateNonEmptyCategoryCount()
                    // limitReached is only ever set to true here. It returns to false only through
                    // resetState.
                    if (limits.value?.count == 0) {
                        limitReached.value = true
                    }
                }
                is Result.Error -> errorWithAction.value = Pair(response, ItemAction.DELETE)
            }
            // Emitted after the result fields are set, so observers reacting to the end of the
            // action already see the new limits or error.
            actionInProgress.value = Pair(false, DELETE)
        }
    }

    fun resendConfirmation() {
        viewModelScope.launch {
            actionInProgress.value = Pair(true, RESEND_CONFIRMATION)
            val ref = selectedItem.value!!.ref
            val response = contactRepository.api.resendConfirmation(ref!!)
            currentAction.value = null
            errorWithAction.value = null
            when (response) {
                is Result.Success -> {
                    currentAction.value = RESEND_CONFIRMATION
                    limits.value = response.data
                    updateAllowanceFlags()
                    updateNonEmptyCategoryCount()
                    if (limits.value?.count == 0) {
                        limitReached.value = true
                    }
                }
                is Result.Error -> errorWithAction.value = Pair(response, RESEND_CONFIRMATION)
            }
            actionInProgress.value = Pair(false, RESEND_CONFIRMATION)
        }
    }

    fun setPrimary() {
        viewModelScope.launch {
            actionInProgress.value = Pair(true, SET_PRIMARY)
            val ref = selectedItem.value!!.ref
            val response = primaryContactRepository.setPrimary(ref!!)
            currentAction.value = null
            errorWithAction.value = null
            when (response) {
                is Result.Success -> {
                    currentAction.value = SET_PRIMARY
                    limits.value = response.data
                    updateAllowanceFlags()
                    updateNonEmptyCategoryCount()
                    if (limits.value?.count == 0) {
                        limitReached.value = true
                    }
                }
                is Result.Error -> errorWithAction.value = Pair(response, SET_PRIMARY)
            }
            actionInProgress.value = Pair(false, SET_PRIMARY)
        }
    }

    private fun updateAllowanceFlags() {
        // Requires limits to be non-null, which holds because every caller runs it just after
        // storing a success result. hasAllowanceLeft is true when at least one item type still has
        // allowance.
        val hasAllowanceLeft = limits.value!!.pii_limits.getItemTypesWithAllowanceLeft().isNotEmpty()
        this.hasAllowanceLeft.value = hasAllowanceLeft
        multiPiiQuotaExceeded.value = !limits.value!!.pii_limits.hasMultiPiiQuota
    }

    private fun updateNonEmptyCategoryCount() {
        // One Boolean per category, eight in all. For example, if only emails and phone are
        // non-empty, the count becomes 2.
        val categoriesWithPii = listOf(
            limits.value!!.emails.isNotEmpty(),
            limits.value!!.phone.isNotEmpty(),
            limits.value!!.ssn.isNotEmpty(),
            limits.value!!.cc_number.isNotEmpty(),
            limits.value!!.passport_number.isNotEmpty(),
            limits.value!!.bank_number.isNotEmpty(),
            limits.value!!.drivers_license.isNotEmpty(),
            limits.value!!.username.isNotEmpty()
        )
        nonEmptyCategoryCount.value = categoriesWithPii.count { it }
    }

    // loads the cached items first, then the fresh ones
    fun refreshItems(checkConfirmation: Boolean = false) {
        viewModelScope.launch {
            // When the first read succeeds, its data is shown at once. Otherwise the loading flag
            // is raised while the second read runs.
            val itemsReq1 = itemRepository.read(true)
            when (itemsReq1) {
                is Result.Success -> {
                    limits.value = itemsReq1.data
                    updateAllowanceFlags()
                    updateNonEmptyCategoryCount()
                }
                else -> {
                    isLoading.value = true
                }
            }
            val itemsReq2 = itemRepository.read(false)
            // Clears the loading, error and limit flags before the second result is applied, so
            // only that result decides them.
            resetState()
            when (itemsReq2) {
                is Result.Success -> {
                    limits.value = itemsReq2.data
                    updateAllowanceFlags()
                    updateNonEmptyCategoryCount()
                    if (limits.value?.count == 0) {
                        limitReached.value = true
                    }
                    // needsConfirmation is cleared on success. On error it is set to true only
                    // when checkConfirmation is true, and otherwise it keeps its previous value.
                    needsConfirmation.value = false
                }
                is Result.Error -> {
                    lastError.value = itemsReq2
                    if (checkConfirmation) {
                        needsConfirmation.value = true
                    }
                }
            }
            // Runs on both success and error, so loading ends even after a failed read.
            isLoading.value = false
        }
    }

    /**
     * refreshItems launches its own coroutine, so this outer coroutine finishes right after
     * starting it and does not wait for the reads.
     */
    fun refreshItemsCheckingConfirmation() {
        viewModelScope.launch {
            refreshItems(true)
        }
    }

    companion object {
        /**
         * True only for an EmailItem that is confirmed and not the primary contact.
         */
        @JvmStatic
        fun isConfirmedSecondaryEmail(i: Item): Boolean
            = i is EmailItem && i.confirmed && !isPrimary(i)

        /**
         * True for any EmailItem whose confirmed flag is false, whether it is primary or not.
         */
        @JvmStatic
        fun isUnconfirmedEmail(i: Item): Boolean
            = i is EmailItem && !i.confirmed

        @JvmStatic
        fun isPrimary(i: Item): Boolean = i.isPrimaryContact

        // primary contacts first, then newest first
        @JvmStatic
        fun sortItems(items: Map<String, Item>): List<Item> {
            val itemsList: List<Item> = items.values.toList()
            // Descending order on a Boolean puts true before false, and created breaks ties from
            // largest to smallest. The map keys are dropped. Because sortedWith is stable, items
            // equal on both fields keep the map's iteration order.
            val comparator = compareByDescending(Item::isPrimaryContact).thenByDescending(Item::created)
            return itemsList.sortedWith(comparator)
        }
    }
}
