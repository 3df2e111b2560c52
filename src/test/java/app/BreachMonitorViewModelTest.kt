/*
 * Checks the event that BreachMonitorViewModel.currentEvent() reports from stored state alone: the
 * user-init status in AppPreferences, the token in SessionStore and the ticket in the VaultManager
 * vault. setUp resets these to a logged-in user with no ticket. Each test changes only what its
 * case needs and then builds a fresh view model.
 */
package app

import android.content.Context
import com.telteno.key.common.internal.pojo.Ticket
import core.SessionStore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BreachMonitorViewModelTest {

    @Before
    fun setUp() {
        AppPreferences.preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppPreferences.preferences!!.edit().clear().commit()
        // Every test starts with a client uuid, a session token and an empty vault, so a missing
        // ticket is the default.
        AppPreferences.putString("user_client_uuid", "client-1")
        SessionStore.get().token = "token-1"
        VaultManager.getInstance().vault.ticket = null
        VaultManager.getInstance().vault.tickets.clear()
    }

    /** A missing backend session counts as a missing login even with IdP credentials stored. */
    @Test
    fun noBackendTokenMeansLoginMissing() {
        AppPreferences.putString("IDP_USER_INIT_STATUS", "PASSED")
        SessionStore.get().token = null
        assertEquals(BreachMonitorViewModel.Event.IDP_LOGIN_MISSING, BreachMonitorViewModel().currentEvent())
    }

    /** The user-init status is checked before the licence: no feature wins over a valid ticket. */
    @Test
    fun noFeatureStatusWinsOverValidTicket() {
        AppPreferences.putString("IDP_USER_INIT_STATUS", "LICENSE_NO_FEATURE")
        VaultManager.getInstance().vault.ticket = Ticket().apply {
            feature = Ticket.SYNC; verificationStatus = Ticket.VALID; subscriptionLength = "-1"; time = "1"
        }
        assertEquals(BreachMonitorViewModel.Event.LICENSE_NO_FEATURE, BreachMonitorViewModel().currentEvent())
    }

    /** A ticket whose subscription ran out leaves the user on the expired screen. */
    @Test
    fun endedSubscriptionMeansExpired() {
        AppPreferences.putString("IDP_USER_INIT_STATUS", "PASSED")
        VaultManager.getInstance().vault.ticket = Ticket().apply {
            // The ticket started at time 1000, long before now, so a length of 30 has already run
            // out.
            feature = Ticket.SYNC; verificationStatus = Ticket.VALID; subscriptionLength = "30"; time = "1000"
            product = "key.voucher"
        }
        assertEquals(BreachMonitorViewModel.Event.SUBSCRIPTION_EXPIRED, BreachMonitorViewModel().currentEvent())
    }
}
