package o

import stubs.DoormanStandIn
import android.os.Looper
import app.MonitoredItemViewModel
import app.VerifyResponse
import core.SessionStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import app.AppPreferences
import stubs.IdpStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The factories of SetupAppNameConfig build their view models from the app's modules, against the IdP backend stand-in at the app's idp_base_url. */
@RunWith(RobolectricTestRunner::class)
class SetupAppNameConfigTest {
    /** The Doorman at the app's DOORMAN_URL grants the IdP API at the app's idp_base_url. */
    private val doorman = DoormanStandIn(RuntimeEnvironment.getApplication().getString(R.string.DOORMAN_URL))
        .grant("idprot", RuntimeEnvironment.getApplication().getString(R.string.idp_base_url))
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var idp: IdpStandIn

    @After
    fun tearDown() {
        doorman.close()
        stopKoin()
        idp.close()
        SessionStore.get().token = null
    }

    @Test
    fun factoriesBuildTheirViewModelsFromTheScope() {
        // The context holder and the preferences must be set before koin starts, so that
        // definitions reading them during resolution find them in place.
        AppContextHolder.setContext(app)
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", 0)
        idp = IdpStandIn(app.getString(R.string.idp_base_url), "client-1")
        val koin = startKoin { androidContext(app); modules(getConfigs()) }.koin

        val breachVm = koin.get<VerifyRequest>()
        assertTrue(breachVm.breachRepository is RecoveryCreated)
        assertSame(app, breachVm.application)
        // A second get returns a different instance, which proves VerifyRequest is registered as a
        // factory rather than a singleton.
        assertNotSame(breachVm, koin.get<VerifyRequest>())

        val monitored = koin.get<MonitoredItemViewModel>()
        monitored.addItem("a@example.com", SensitiveDataType.EMAIL)
        // addItem posts its work to the main looper, so the looper is idled once before polling
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { monitored.added.value != null }
        assertEquals("r1", (monitored.added.value as Result2.Success<*>).value)

        // A licence that allows no e-mail: the set-up finds the feature missing.
        idp.limit("client-1", "emails", 0)

        val noFeature = koin.get<LicenseNoFeatureViewModel>()
        noFeature.refresh()
        waitFor { noFeature.state.value != null }
        assertEquals(LicenseNoFeatureViewModel.State.NoFeature, noFeature.state.value)

        // No session token: the licence check is not needed, so the subscription is not taken as expired.
        SessionStore.get().token = null
        val expired = koin.get<VerifyResponse>()
        expired.makeRequest()
        shadowOf(Looper.getMainLooper()).idle()
        // The assertion expects false rather than null, so makeRequest must have set the value
        // even without a token.
        assertEquals(false, expired.subscriptionExpired.value)
    }

    /**
     * Polls up to 200 times with 20 ms pauses, about four seconds in all, idling the main looper
     * on each round. On timeout it returns without failing, and the assertion that follows reports
     * the missing value.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }
}
