package app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telteno.key.common.internal.pojo.Ticket
import core.SessionStore
import o.TicketUtils

/** Decides which ID-protection screen the negotiator shows, from the IdP login and licence state. */
class BreachMonitorViewModel : ViewModel() {

    enum class Event {
        USER_INIT_NEEDED,
        USER_INIT_FAILED,
        IDP_LOGIN_MISSING,
        LICENSE_RECLAIMED,
        SUBSCRIPTION_EXPIRED,
        LICENSE_NO_FEATURE,
        BREACHED_ITEMS
    }

    private val _events = MutableLiveData<Event>()
    val events: LiveData<Event> get() = _events

    fun refreshState() {
        _events.value = currentEvent()
    }

    /**
     * Login comes first, then a licence the server took back, then the stored IdP user-init status
     * (written by the user-init screens), and last whether a valid ticket remains.
     */
    fun currentEvent(): Event {
        if (IdpSession.getInstance().state.loginData == null || SessionStore.get().token == null) {
            return Event.IDP_LOGIN_MISSING
        }
        val ticket: Ticket? = VaultManager.getInstance().vault.ticket
        if (ticket != null && Ticket.INVALID.equals(ticket.verificationStatus, ignoreCase = true)) {
            return Event.LICENSE_RECLAIMED
        }
        val initStatus = AppPreferences.getString(INIT_STATUS_KEY)
        if (initStatus.equals(NO_FEATURE, ignoreCase = true)) {
            return Event.LICENSE_NO_FEATURE
        }
        // No status yet: the IdP user set-up has never run for this login
        if (initStatus.isEmpty()) {
            return Event.USER_INIT_NEEDED
        }
        if (initStatus.equals(FAILED, ignoreCase = true)) {
            return Event.USER_INIT_FAILED
        }
        return if (TicketUtils.getBestTicket() == null) Event.SUBSCRIPTION_EXPIRED else Event.BREACHED_ITEMS
    }

    companion object {
        const val INIT_STATUS_KEY = "IDP_USER_INIT_STATUS"
        const val FAILED = "FAILED"
        const val NO_FEATURE = "LICENSE_NO_FEATURE"
    }
}
