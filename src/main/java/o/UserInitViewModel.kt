/*
 * On each reconnect event, fetches the limited items through the source and maps the result with
 * stateOf to Success, Failure or NoFeature. It then posts that state to a LiveData the screen
 * observes. The mutable state stays private, and the screen sees only the read-only view.
 */
package o

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.MonitoredItemsSource

/** View model of the user-init failure screen: on a retry or a regained connection it runs the IdP user set-up again and says how it went. */
class UserInitViewModel(
    private val source: LicenseNoFeatureViewModel.Source,
    /** The monitored items the ID-protection screen lists once the set-up passed. */
    val monitoredItems: MonitoredItemsSource
) : ViewModel() {

    enum class State { Success, Failure, NoFeature }

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> get() = _state

    /** Each banner event runs the set-up once more; the outcome is posted to [state]. */
    suspend fun handleEvent(event: NetworkErrorBanner.ReconnectEvent) {
        // postValue is used because the suspend call may resume off the main thread; quick
        // successive posts can merge, so observers may see only the latest.
        _state.postValue(stateOf(source.fetchLimitedItems()))
    }

    /**
     * For example, a success whose pii_limits.emails.limit is 0 gives Failure, and one with limit
     * 3 gives Success.
     */
    companion object {
        /**
         * As the user-init screen rules: a licence refused for lacking the feature is NoFeature; a
         * set-up that grants no e-mail allowance, and every other failure, is Failure.
         */
        @JvmStatic
        fun stateOf(result: Result2<com.telteno.idp.domain.model.LimitedItems>): State = when (result) {
            is Result2.Success -> if (result.value.pii_limits.emails.limit <= 0) State.Failure else State.Success
            is Result2.Failure.Http.LicenseNoFeature -> State.NoFeature
            else -> State.Failure
        }
    }
}
