package o

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telteno.idp.domain.model.LimitedItems
import kotlinx.coroutines.launch

/** View model of the "licence has no ID-protection feature" screen: repeats the IdP user set-up and says which screen follows. */
class LicenseNoFeatureViewModel(private val source: Source) : ViewModel() {

    enum class State { Unavailable, Ready, NeedsReset, NeedsSetup, NoFeature }

    /** The IdP user set-up call: the licence's monitored items and limits, as the user-init screen fetches them. */
    fun interface Source {
        suspend fun fetchLimitedItems(): Result2<LimitedItems>
    }

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> get() = _state

    /** Asks the server again; the screen calls it on every resume, so a licence upgraded elsewhere is seen at once. */
    fun refresh() {
        viewModelScope.launch {
            _state.value = stateOf(source.fetchLimitedItems())
        }
    }

    /** The network error banner reports a retry or a regained connection: the check runs again. */
    fun onReconnect(event: NetworkErrorBanner.ReconnectEvent) {
        refresh()
    }

    companion object {
        /**
         * Only a server answer granting an e-mail allowance leaves the no-feature state: with items
         * already monitored the monitoring screen follows, without any the set-up. An IdP account that
         * no longer matches the stored one needs a reset and onboarding; a 403 license_no_feature is
         * the server saying the licence still lacks the feature; other failures mean the server could
         * not be reached.
         */
        @JvmStatic
        fun stateOf(result: Result2<LimitedItems>): State = when (result) {
            is Result2.Success -> when {
                result.value.pii_limits.emails.limit <= 0 -> State.NoFeature
                result.value.count == 0 -> State.NeedsSetup
                else -> State.Ready
            }
            is Result2.Failure.Mismatch -> State.NeedsReset
            is Result2.Failure.Http.LicenseNoFeature -> State.NoFeature
            is Result2.Failure -> State.Unavailable
            else -> State.NoFeature
        }
    }
}
