package o

import stubs.DoormanStandIn
import android.content.Context
import android.os.Looper
import app.AppPreferences
import app.EntryServiceOpenedEvent
import app.IdpSession
import app.IdpUpgradeIntroActivity
import app.PinCodeActivity
import app.ScreenWalker
import app.VaultData
import app.VaultManager
import com.telteno.key.R
import com.telteno.key.common.internal.BusProvider
import com.telteno.key.common.internal.pojo.Ticket
import com.telteno.key.mainscreens.ActivityMain
import core.SessionStore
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.IdpStandIn

/** The main screen's ID-protection tab runs the IdP user set-up (user/init) against the IdP backend stand-in at the app's idp_base_url the first time; ActivityMain's upgrade route (intro, PIN) leads there. */
@RunWith(RobolectricTestRunner::class)
class UserInitFlowTest {
    /** The Doorman at the app's DOORMAN_URL grants the IdP API at the app's idp_base_url. */
    private val doorman = DoormanStandIn(RuntimeEnvironment.getApplication().getString(R.string.DOORMAN_URL))
        .grant("idprot", RuntimeEnvironment.getApplication().getString(R.string.idp_base_url))
    private lateinit var idp: IdpStandIn
    /**
     * Controllers of every activity a test builds, so tearDown can walk each one through pause,
     * stop and destroy.
     */
    private val screens = mutableListOf<ActivityController<out android.app.Activity>>()

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        idp = IdpStandIn(context.getString(R.string.idp_base_url), "client-1")
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        // The preferences are cleared with a synchronous commit so that no earlier set-up status
        // or upgrade flag remains.
        AppPreferences.preferences!!.edit().clear().commit()
        AppContextHolder.setContext(context)
        com.telteno.key.common.internal.http.HttpClient.init(context)
        // The vault is reset and given a new session before koin starts, so that anything koin
        // builds finds a fresh vault.
        VaultManager.getInstance(context).reset()
        VaultManager.getInstance().session = VaultData()
        startKoin { androidContext(context); modules(getConfigs()) }
        // Logged in to the IdP with a running licence, the set-up never run
        AppPreferences.putString("user_client_uuid", "client-1")
        SessionStore.get().token = "token-1"
        VaultManager.getInstance().vault.ticket = Ticket().apply {
            feature = Ticket.SYNC; verificationStatus = Ticket.VALID; subscriptionLength = "30"
            product = "key.inapp"; iapsAppId = "key.inapp"
            // The ticket's time is the current time in whole seconds, so the 30-unit subscription
            // counts as running at the time of the test.
            time = (System.currentTimeMillis() / 1000).toString()
        }
    }

    @After
    fun tearDown() {
        // A screen left open would stay on the shared bus and keep loading after the test.
        screens.forEach { it.pause().stop().destroy() }
        doorman.close()
        idp.close()
        stopKoin()
        SessionStore.get().token = null
        // The session, the ticket and the token live in singletons, so they are cleared here to
        // keep them out of the next test.
        VaultManager.getInstance().session = null
        VaultManager.getInstance().vault.ticket = null
    }

    /** Opens the main screen on its ID-protection tab, taps the tab again, and returns the screen it shows once the set-up has answered. */
    private fun idpTab(): String {
        // The controller is kept in screens so that tearDown can close the activity even if an
        // assertion fails.
        val main = Robolectric.buildActivity(generatePassword::class.java).setup().also { screens += it }.get()
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation)
            .selectedItemId = 2131296454
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragment)
        // Idles until the condition is true: the fragment shown is neither a
        // BreachMonitorViewNegotiator nor a UserInitFragment while the status is FAILED.
        ScreenWalker.idleUntil {
            shown() !is app.BreachMonitorViewNegotiator && !(shown() is UserInitFragment && AppPreferences.getString("IDP_USER_INIT_STATUS") == "FAILED")
        }
        return shown()!!.javaClass.name
    }

    @Test
    fun upgradeRouteRunsTheSetUpAndLandsOnTheIdProtectionList() {
        val app = RuntimeEnvironment.getApplication()
        screens += Robolectric.buildActivity(ActivityMain::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Clears starts recorded during set-up, so the next started activity is the one caused by
        // the posted event.
        shadowOf(app).clearNextStartedActivities()
        // The vault opened and the IdP guide was never seen: the upgrade flow starts
        BusProvider.getInstance().post(EntryServiceOpenedEvent())
        val intro = shadowOf(app).nextStartedActivity
        assertEquals(IdpUpgradeIntroActivity::class.java.name, intro.component!!.className)
        assertTrue(AppPreferences.preferences!!.getBoolean("idp_upgrade_process", false))

        // The intro is built from the intent the main screen fired, so it gets exactly the extras
        // that intent carried.
        val guide = Robolectric.buildActivity(IdpUpgradeIntroActivity::class.java, intro).setup().also { screens += it }.get()
        guide.onGetStarted()
        assertEquals(PinCodeActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)

        // The PIN screen opens the main screen; its ID-protection tab runs the user set-up
        idp.limit("client-1", "emails", 5)
        assertEquals("app.BreachListFragment", idpTab())
        assertTrue(idp.initialized("client-1"))
        assertEquals("PASSED", AppPreferences.getString("IDP_USER_INIT_STATUS"))
        // A successful set-up clears the upgrade flag that the posted event had set.
        assertFalse(AppPreferences.preferences!!.getBoolean("idp_upgrade_process", false))
    }

    @Test
    fun setUpWithoutAnEmailAllowanceOrAServerErrorShowsTheFailureScreen() {
        idp.limit("client-1", "emails", 0)
        assertEquals("app.UserInitFailedFragment", idpTab())
        assertEquals("FAILED", AppPreferences.getString("IDP_USER_INIT_STATUS"))
        // Clears the recorded FAILED status so that the second run has to set it again on its own.
        AppPreferences.putString("IDP_USER_INIT_STATUS", "")
        idp.limit("client-1", "emails", 5).fail("user/init", 503, "unavailable", "down")
        assertEquals("app.UserInitFailedFragment", idpTab())
    }

    @Test
    fun tappingTheTabAgainWhileTheSetUpWaitsForItsAnswerKeepsTheSetUp() {
        // The IdP has taken the set-up's request and not answered yet.
        idp.close()
        val url = java.net.URI(RuntimeEnvironment.getApplication().getString(R.string.idp_base_url))
        java.net.ServerSocket(url.port, 50, java.net.InetAddress.getLoopbackAddress()).use { silent ->
            silent.soTimeout = 10_000
            val main = Robolectric.buildActivity(generatePassword::class.java).setup().also { screens += it }.get()
            fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragment)
            // accept returns once the activity's set-up has connected, so the tab is tapped again
            // while that request is still open.
            silent.accept().use {
                main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation)
                    .selectedItemId = 2131296454
                shadowOf(Looper.getMainLooper()).idle()
                // Leaving this block closes the accepted connection, which gives the set-up a
                // dropped connection as its answer.
                assertTrue(shown() is UserInitFragment)
            }
            // The answer (here a dropped connection) still moves the tab on.
            ScreenWalker.idleUntil { shown() is app.UserInitFailedFragment }
        }
    }

    @Test
    fun licenceWithoutTheFeatureIsRecorded() {
        idp.feature("client-1", false)
        idpTab()
        assertEquals("LICENSE_NO_FEATURE", AppPreferences.getString("IDP_USER_INIT_STATUS"))
    }
}
