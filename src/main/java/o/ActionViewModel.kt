/*
 * Exposes a view state that starts as Initial and is set from a coroutine each time observe runs
 * in the view model's scope. If the action's name matches PASSED ignoring case, the state becomes
 * Finished without a load. Otherwise observe loads from the repository and maps each result type
 * to one state.
 */
package o

import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData as ObservableValue
import androidx.lifecycle.ViewModel as BaseViewModel
import androidx.lifecycle.viewModelScope
import o.LoadResult as Result2
import o.UserInitStatus as Status

class ActionViewModel(
    private val repository: Repository,
    private val action: Action,
) : BaseViewModel() {

    /**
     * Reads Initial until a launched observe coroutine writes a new value.
     */
    val state: ObservableValue<ViewState> = ObservableValue(ViewState.Initial)

    sealed class ViewState {
        object Initial: ViewState()
        object Finished: ViewState()
        object Empty: ViewState()
        object Success: ViewState()
        object Failed: ViewState()
    }

    companion object {
        @JvmStatic
        fun observe(date: ActionViewModel) {
            // No listener is attached to this load
            val listener: ActionHost.Listener? = null
            date.viewModelScope.launch {
            val action = date.action
                val sink = date.state

                when {
                    // Compares names as text, not enum identity, so a name of "passed" in any
                    // letter case skips the repository load.
                    action.name().equals(Status.PASSED.name, ignoreCase = true) -> {
                        sink.value = ViewState.Finished
                    }
                    else -> {
                    val repository = date.repository
                        // Because when takes the first matching branch, a result that is both a
                        // Reason subtype and a Success lands in its Reason branch, and only other
                        // Success results map to Failed; for example, a Partial result yields
                        // Empty.
                        when (val result = repository.load()) {
                            is Result2.Error -> {
                                sink.value = ViewState.Finished
                                listener?.onDone()
                            }
                            is Result2.Success.Reason.Pending -> {
                                sink.value = ViewState.Initial
                                listener?.onDone()
                            }
                            is Result2.Success.Reason.Partial -> {
                                sink.value = ViewState.Empty
                                listener?.onDone()
                            }
                            is Result2.Success.Reason.Unknown -> {
                                sink.value = ViewState.Success
                                listener?.onDone()
                            }
                            is Result2.Success -> {
                                sink.value = ViewState.Failed
                                listener?.onError(result)
                            }
                        }
                    }
                }
            }
        }
    }

}
