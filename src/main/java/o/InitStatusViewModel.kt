/*
 * Tracks billing connection state, lists the user's current purchases as selectable items and
 * emits a one-shot event once a purchase acknowledgment has been handled. When the billing
 * manager's acknowledged flag turns true, the mediator clears it, retries user initialization if
 * the stored status is LICENSE_NO_FEATURE, and then emits Event(true).
 */
package o

import com.telteno.billing.IabManager
import kotlinx.coroutines.launch
import androidx.lifecycle.MediatorLiveData as MediatorLiveValue
import androidx.lifecycle.MutableLiveData as MutableLiveValue
import androidx.lifecycle.ViewModel as BaseViewModel
import androidx.lifecycle.viewModelScope
import app.AppPreferences as PreferenceStore
import o.BillingState as DalCheck
import o.JoinPut as PutHandler
import o.LicenseCheckResult as InitStatus
import o.SelectableProduct as FieldTypeItem

class InitStatusViewModel(
    val billingManager: IabManager,
    private val source: PreferenceStore? = null,
    private val appId: UserInitializer? = null,
    val putter: PutHandler? = null
) : BaseViewModel() {

    val dalCheck: MutableLiveValue<DalCheck> = billingManager.connectionState

    val recoveryItems: MutableLiveValue<MutableList<FieldTypeItem>> = MutableLiveValue()
    val selectedItem: MutableLiveValue<FieldTypeItem> = MutableLiveValue()

    /** The end-of-life banner a purchase dismisses; none is shown on this screen yet. */
    val banner: EolBanner? = null

    val statusEvent: MediatorLiveValue<Event<Boolean>> = MediatorLiveValue<Event<Boolean>>().also { liveData ->
        liveData.addSource(billingManager.acknowledgedFlag) {
            if (it) {
                viewModelScope.launch {
                    // Clearing the flag keeps the same acknowledgment from being handled again.
                    billingManager.acknowledgedFlag.postValue(false)
                    val initStatus = source?.getString("IDP_USER_INIT_STATUS")
                    // A null source yields a null status, which compares false here, so the retry
                    // is skipped.
                    if (initStatus.equals(InitStatus.LICENSE_NO_FEATURE.name, true)) {
                        // Only a successful initialization marks the user as passed
                        if (appId?.initialize() is AccessResult.Success) {
                            // Safe to assert here, since reaching this point needs a non-null
                            // status read from source.
                            source!!.putString(
                                "IDP_USER_INIT_STATUS",
                                InitStatus.PASSED.name
                            )
                        }
                    }
                    // Emitted whether or not initialization ran or succeeded.
                    liveData.setValue(Event(true))
                }
            }
        }
    }

    init {
        // Filled once at construction; if no purchases result exists yet, the list stays null.
        recoveryItems.setValue(
            billingManager.purchasesResult.value?.map {
                FieldTypeItem(it)
            }?.toMutableList()
        )
    }

}
