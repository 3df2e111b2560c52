package app

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import o.getConfigs
import android.app.Application
import android.os.Looper
import com.google.gson.Gson
import com.telteno.key.common.internal.http.HttpClient
import com.telteno.key.common.internal.pojo.Ticket
import com.telteno.key.mainscreens.ActivityMain
import o.AppContextHolder
import o.AppMeasurement
import o.Identifiers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.AndroidKeyStoreStandIn
import stubs.BackendStandIn

/**
 * A start with licence references stored (a Play Store install at the create-or-connect stop):
 * the backend stand-in refuses the licence, and the app goes back to onboarding's login step.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LicenceRefusedTest.TicketApp::class)
class LicenceRefusedTest {
    /** The part of the app's Application that a verified licence ticket reaches. */
    class TicketApp : Application(), VaultApplication {
        var ticketJson: String? = null
        override fun onTicketUpdated(ticketJson: String?) {
            this.ticketJson = ticketJson
        }

        override fun setIdpEnabled(enabled: Boolean) {}
    }

    private lateinit var app: TicketApp
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        app = RuntimeEnvironment.getApplication() as TicketApp
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", 0)
        AppPreferences.preferences!!.edit().clear().commit()
        AppContextHolder.setContext(app)
        backend = BackendStandIn(0)
        HttpClient.setBaseUrl(backend.url())
        AppMeasurement.setCollectionEnabled(false)
        startKoin { androidContext(app); modules(getConfigs()) }
        appContext(app)
        VaultManager.getInstance(app).clear()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
    }

    @After
    fun tearDown() {
        backend.close()
        VaultManager.getInstance().clear()
        appContext(null)
        stopKoin()
    }

    /** The vault keeps the first context it is given; each test's application is a new one. */
    private fun appContext(context: Application?) {
        VaultManager::class.java.getDeclaredField("context").apply { isAccessible = true }.set(VaultManager.INSTANCE, context)
    }

    @Test
    fun refusedLicenceSendsTheStartBackToOnboardingLogin() {
        AppPreferences.put("on_boarding_stop", ScreenState.CREATE_OR_CONNECT_MASTER_PASSWORD_VIEW.code)
        AppPreferences.putString("license_reference", Identifiers.encode("lic-1"))
        AppPreferences.putString("domain_reference", Identifiers.encode("dom-1"))

        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        var next = shadowOf(app).nextStartedActivity
        for (i in 0 until 500) {
            if (next != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(app).nextStartedActivity
        }

        assertEquals(listOf("/api/1/license/verify"), backend.licenceRequests)
        // The ticket is marked invalid and the onboarding stop goes back to the login step.
        val ticket = Gson().fromJson(app.ticketJson, Ticket::class.java)
        assertEquals("invalid", ticket.verificationStatus)
        assertFalse(ticket.isValid)
        assertEquals(OnboardingActivity::class.java.name, next!!.component!!.className)
        assertEquals(ScreenState.LOGIN_VIEW.code, AppPreferences.getInt("on_boarding_stop"))
        org.junit.Assert.assertTrue(main.isFinishing)
        // No vault was opened and nothing was created for the refused licence.
        assertNull(VaultManager.getInstance().session)
        assertNull(o.TicketUtils.getBestTicket())
    }
}
