/*
 * Holds the items list and the last add outcome as LiveData for the activity's fragments.
 * loadItems and removeItem run on viewModelScope and refresh items through fetchItems. addItem
 * validates locally first, then checks the licence allowance against the cached list, fetching it
 * when none is cached, before calling the source. handleAllowed sets allowedType, and the list
 * fragment resets it to null once it has opened the add screen.
 */
package app

import androidx.compose.runtime.State
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telteno.idp.domain.model.LimitedItems
import kotlinx.coroutines.launch
import o.Result2
import o.SensitiveDataType
import o.SensitiveDataValidator

/** Monitored-items screen's view model, shared by MonitoredItemActivity's fragments: lists, adds and removes items. */
class MonitoredItemViewModel(private val source: MonitoredItemsSource) : ViewModel() {

    private val validator = SensitiveDataValidator()

    /** The monitored items last fetched from the backend. */
    val items = MutableLiveData<LimitedItems>()

    /** Outcome of the last add: the new item's reference, or the failure. */
    val added = MutableLiveData<Result2<String>>()

    /** The value the last add sent, in the form the validator gave it. */
    var addedValue: String? = null
        private set

    /** The type the add action (o.AddItemAction) chose to add next; the list screen opens its add screen. */
    val allowedType = MutableLiveData<SensitiveDataType?>()

    fun handleAllowed(type: SensitiveDataType) {
        allowedType.value = type
    }

    fun loadItems() {
        viewModelScope.launch { fetchItems() }
    }

    private suspend fun fetchItems(): LimitedItems? {
        // A failed fetch leaves items as they were and returns null, which addItem treats as no
        // known limits.
        val result = source.fetchAllItems().await()
        if (result is Result2.Success) {
            items.postValue(result.value)
            return result.value
        }
        return null
    }

    /**
     * Adds [item] when it is valid for [type] and the licence's limits leave an allowance for that
     * type (as the add-item action of the list screen rules); otherwise answers with the failure.
     */
    fun addItem(item: String, type: SensitiveDataType) {
        val state = validator.validate(item, type)
        if (state !is InputState.Text) {
            // The error text is the refusal's class name, such as ItemTooShort or InvalidEmail.
            added.value = Result2.Failure.Error(state.javaClass.simpleName)
            return
        }
        viewModelScope.launch {
            // With no cached list and a failed fetch, limits is null and the allowance check is
            // skipped, so the add still goes to the backend.
            val limits = items.value ?: fetchItems()
            if (limits != null && type !in limits.pii_limits.getItemTypesWithAllowanceLeft()) {
                added.postValue(Result2.Failure.Error(LIMIT_REACHED))
                return@launch
            }
            // This is set before the add result is posted, so observers of added can read the
            // value that was sent.
            addedValue = state.value
            added.postValue(source.addItem(state.value, type))
        }
    }

    /** Stops monitoring the item [ref] of [type], then reads the list again. */
    fun removeItem(type: SensitiveDataType, ref: String) {
        viewModelScope.launch {
            source.removeItem(type, ref)
            fetchItems()
        }
    }

    /** Why the list screen shows its lock dialog. */
    enum class ItemReceiver { ADD_ITEM }

    companion object {
        /** Whether the licence leaves an allowance for another item. */
        fun hasAllowance(available: State<Boolean>): Boolean = available.value

        /** The backend's error for an item past the licence's limit. */
        const val LIMIT_REACHED = "limit_reached"
    }
}
