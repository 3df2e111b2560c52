/*
 * Tests the subscription-expired screen and the licence checks behind it against a BackendStandIn
 * on a free port. setUp points HttpClient at that server, starts Koin with the app's modules and
 * clears the session and vault tickets; tearDown undoes this. The ticket helper writes a sync
 * licence into the vault, where LicenseRepository and the screen read it. recheck sends the
 * "license updated" broadcast and idles until a condition holds. ExpiredHost counts the listener
 * calls and records the screens the fragment asks to load.
 */
package app

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.telteno.key.R
import com.telteno.key.common.internal.pojo.Ticket
import core.SessionStore
import kotlinx.coroutines.runBlocking
import o.AppContextHolder
import o.Result2
import o.getConfigs
import com.telteno.key.common.internal.http.HttpClient
import org.robolectric.RuntimeEnvironment
import stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Hosts the subscription-expired screen, records screens asked for and the listener calls. */
class ExpiredHost : FragmentTestHost(), SubscriptionStateListener {
    /**
     * Counts of onSubscriptionValid and onSubscriptionInvalid calls, which the tests assert
     * exactly or as a lower bound.
     */
    var valid = 0
    var invalid = 0

    /**
     * The host shows SubscriptionExpiredFragment first. host.loaded then records the screens the
     * fragment loads after it.
     */
    override fun firstFragment() = SubscriptionExpiredFragment()

    override fun onSubscriptionValid() { valid++ }
    override fun onSubscriptionInvalid() { invalid++ }
}

@RunWith(RobolectricTestRunner::class)
class SubscriptionExpiredFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        AppContextHolder.setContext(app)
        // Port 0 lets the system pick a free port, and url() gives the address that HttpClient
        // must use.
        backend = BackendStandIn(0)
        HttpClient.setBaseUrl(backend.url())
        startKoin { androidContext(app); modules(getConfigs()) }
        SessionStore.get().token = null
        VaultManager.getInstance().vault.ticket = null
        VaultManager.getInstance().vault.tickets.clear()
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.close()
        SessionStore.get().token = null
        SessionStore.get().ticket = null
        VaultManager.getInstance().vault.ticket = null
    }

    /**
     * grantedSecondsAgo moves the grant time back, at 86400 seconds a day. ticket("1", 2 * 86400)
     * was granted two days ago for one day, so it has run out. ticket("3", 86400) still has two
     * days left. apply also stores the ticket as the vault's current one.
     */
    private fun ticket(lengthDays: String, grantedSecondsAgo: Long) = Ticket().apply {
        feature = Ticket.SYNC
        product = "idp"
        verificationStatus = Ticket.VALID
        subscriptionLength = lengthDays
        time = (System.currentTimeMillis() / 1000 - grantedSecondsAgo).toString()
        VaultManager.getInstance().vault.ticket = this
    }

    private fun recheck(host: ExpiredHost, done: () -> Boolean) {
        // setPackage limits the broadcast to this app's own package.
        host.sendBroadcast(Intent("license updated").setPackage(host.packageName))
        // Runs at most 200 rounds of idle plus 20 ms, about 4 seconds. It returns as soon as
        // done() holds and otherwise falls through silently, leaving the assertions after it to
        // report the failure.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun licenceSourceMapsTheCurrentTicketToAnIdpLicence() {
        val source = LicenseRepository().licenseSource
        assertNull(source.fetch())
        // A length of "-1", granted 10 seconds ago, gives a licence that has not expired.
        ticket("-1", 10)
        assertFalse(source.fetch()!!.expired())
        ticket("3", 86400)
        assertFalse(source.fetch()!!.expired())
        // A spent fixed-length ticket gives an expired licence.
        ticket("1", 2 * 86400)
        assertTrue(source.fetch()!!.expired())
    }

    @Test
    fun backendRefusalMarksTheSubscriptionExpired() {
        val refused = VerifyResponse { Result2.Failure.Error("license_not_valid") }
        val notNeeded = VerifyResponse { Result2.Skipped("License check was not needed") }
        refused.makeRequest()
        notNeeded.makeRequest()
        // One idle of the main looper after both requests lets both results arrive before the
        // flags are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, refused.subscriptionExpired.value)
        assertEquals(false, notNeeded.subscriptionExpired.value)
    }

    @Test
    fun validLicenceAfterLoginLeavesForTheTabRoot() {
        SessionStore.get().token = "token-1"
        ticket("-1", 10)
        val host = Robolectric.buildActivity(ExpiredHost::class.java).setup().get()
        recheck(host) { host.valid > 0 }
        assertEquals(1, host.valid)
        // single() throws unless exactly one screen was loaded.
        assertEquals(BreachMonitorViewNegotiator::class.java, host.loaded.single().javaClass)
    }

    @Test
    fun expiredLicenceIsVerifiedAgainAndTheBackendRefusalReturnsToTabRoot() {
        SessionStore.get().token = "token-1"
        SessionStore.get().ticket = "license-ref"
        // With a token and a licence reference stored, the expired ticket leads to one request to
        // the verify path, as the next assertion checks.
        ticket("1", 2 * 86400)
        val host = Robolectric.buildActivity(ExpiredHost::class.java).setup().get()
        recheck(host) { host.loaded.isNotEmpty() }
        assertEquals(listOf("/api/1/license/verify"), backend.licenceRequests)
        assertEquals(0, host.valid)
        // This is at least 2, not an exact count; a valid call never comes.
        assertTrue(host.invalid >= 2)
        assertEquals(BreachMonitorViewNegotiator::class.java, host.loaded.single().javaClass)
    }

    @Test
    fun statusButtonOpensSubscriptionStatusScreenOnce() {
        val host = Robolectric.buildActivity(ExpiredHost::class.java).setup().get()
        val button = host.findViewById<android.widget.Button>(R.id.button)
        button.performClick()
        // The button disables itself on click, so a second tap cannot open the status screen
        // twice.
        assertFalse(button.isEnabled)
        assertEquals("o.getSubStatus", shadowOf(host).nextStartedActivity.component!!.className)
    }
}
