package app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telteno.idp.domain.model.LimitedItems
import kotlinx.coroutines.launch
import o.Result2
import o.SensitiveDataType

/** Monitored-items screen's view model, shared by MonitoredItemActivity's fragments: lists the items and adds one. */
class MonitoredItemViewModel(private val source: MonitoredItemsSource) : ViewModel() {

    /** The monitored items last fetched from the backend. */
    val items = MutableLiveData<LimitedItems>()

    /** Outcome of the last add: the new item's reference, or the failure. */
    val added = MutableLiveData<Result2<String>>()

    fun loadItems() {
        viewModelScope.launch {
            val result = source.fetchAllItems().await()
            if (result is Result2.Success) {
                items.postValue(result.value)
            }
        }
    }

    fun addItem(item: String, type: SensitiveDataType) {
        viewModelScope.launch {
            added.postValue(source.addItem(item, type))
        }
    }
}
