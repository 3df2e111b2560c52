/*
 * Robolectric tests of the path an IdP item-list request takes through the Koin-built client. The
 * client asks the Doorman for an idprot grant, calls the granted URL, and returns a Result2. setUp
 * creates both servers and starts Koin; tearDown stops Koin before closing them. listItems blocks
 * on the MonitoredItemsRequestCache from Koin, so the counters on idp and doorman are read after
 * the call has finished.
 */
package o

import android.content.Context
import app.AppPreferences
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.MonitoredItemsRequestCache
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.DoormanStandIn
import stubs.IdpStandIn

/** The app's IdP client (the DateValue of its koin modules) reaches the IdP only through the Doorman's access (DoormanInterceptor). */
@RunWith(RobolectricTestRunner::class)
class IdpAccessChainTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var idp: IdpStandIn
    private lateinit var doorman: DoormanStandIn

    @Before
    fun setUp() {
        idp = IdpStandIn()
        // The Doorman listens at the app's DOORMAN_URL, while the IdP has no fixed URL and is
        // reachable only through what the Doorman grants.
        doorman = DoormanStandIn(app.getString(R.string.DOORMAN_URL))
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppContextHolder.setContext(app)
        startKoin { androidContext(app); modules(getConfigs()) }
    }

    @After
    fun tearDown() {
        stopKoin()
        doorman.close()
        idp.close()
    }

    private fun listItems() = runBlocking {
        org.koin.java.KoinJavaComponent.getKoin().get<MonitoredItemsRequestCache>().get().await()
    }

    @Test
    fun itemListGoesToTheServiceUrlTheDoormanGrants() {
        val ref = idp.add("default", "email", "ann@example.com")
        // The idprot grant points at the IdP's own URL, so items/list lands there.
        doorman.grant("idprot", idp.url())
        AppPreferences.putBoolean("idp_purchase_license_pending", true)
        val listed = listItems() as Result2.Success<LimitedItems>
        assertEquals(setOf(ref), listed.value.keys)
        // The client asked the Doorman for idprot before calling the IdP.
        assertTrue("idprot" in doorman.requested)
        // An answered call clears the pending licence purchase.
        assertFalse(AppPreferences.preferences!!.getBoolean("idp_purchase_license_pending", true))
    }

    @Test
    fun deniedAccessNeverReachesTheIdp() {
        // With no grant set, the request fails before any IdP call.
        assertTrue(listItems() is Result2.Failure)
        assertEquals(0, idp.calls)
    }

    @Test
    fun aRefusedCallFetchesFreshAccessAndRetriesOnce() {
        doorman.grant("idprot", idp.url())
        // items/list answers 401 token_expired, here on both attempts.
        idp.fail("items/list", 401, "token_expired", "expired")
        assertTrue(listItems() is Result2.Failure)
        // Two IdP calls and two idprot requests: after the 401 the client fetches fresh access and
        // retries once, then returns Failure instead of looping.
        assertEquals(2, idp.calls)
        assertEquals(2, doorman.requested.count { it == "idprot" })
    }
}
