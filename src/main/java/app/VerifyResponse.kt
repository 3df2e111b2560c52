/*
 * Runs one licence check in the view model's coroutine scope and publishes its outcome to
 * observers of subscriptionExpired. The check is a suspend function given through either
 * constructor; by default it is the licensing service's check, and the koin-built path wraps the
 * use case instead.
 */
package app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telteno.key.services.LicenseSyncingService
import kotlinx.coroutines.launch
import o.GetIsDeletedUseCase
import o.Result2

/** Subscription-expired screen's view model: asks the licence backend again whether the subscription is in force. */
class VerifyResponse(
    private val verify: suspend () -> Result2<String> = { LicenseSyncingService.checkLicense() }
) : ViewModel() {

    /** As koin builds it (VerifyResponseFactory): the check goes through the use case. */
    constructor(useCase: GetIsDeletedUseCase) : this({ useCase() })

    // Unset until the first makeRequest completes. Each call posts one more value, so calling
    // again gives observers a second update.
    val subscriptionExpired = MutableLiveData<Boolean>()

    /**
     * True only when the backend refuses the session's ticket; a check that was not needed (no
     * token or ticket) leaves the subscription undecided, so false.
     */
    fun makeRequest() {
        viewModelScope.launch {
            subscriptionExpired.postValue(verify() is Result2.Failure)
        }
    }
}
