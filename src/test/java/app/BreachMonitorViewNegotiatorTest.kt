/*
 * Checks which screen BreachMonitorViewNegotiator picks for each combination of login, user-init
 * status, upgrade flag and ticket. NegotiatorHost puts the negotiator into R.id.fragment and
 * intercepts loadFragmentWithoutBackStack, recording every fragment it is handed and showing it
 * only when show is true. setUp starts an IdpStandIn and Koin, then resets the preferences, the
 * session token and the vault. A test sets its login state and ticket through the helpers, and
 * picked() then builds the host and drains the main looper.
 */
package app

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import com.telteno.key.R
import com.telteno.key.common.internal.pojo.Ticket
import core.SessionStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import o.AppContextHolder
import o.getConfigs
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.IdpStandIn

/** Host that records the screen the negotiator picks; it shows it only when asked to. */
class NegotiatorHost : BaseActivity() {
    /**
     * Every fragment the negotiator handed over, in order; pickedName expects exactly one.
     */
    val loaded = ArrayList<BaseFragment>()
    /**
     * picked() sets this before setup(), so the value is already in place when the negotiator
     * makes its choice.
     */
    var show = false

    override val contentView = R.layout.activity_onboarding
    override val upstreamViewName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, because Android needs the theme in place before any views are
        // inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    override fun loadContentViews() {
        // commitNow attaches the negotiator synchronously, within the activity's own setup.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, BreachMonitorViewNegotiator.newInstance()).commitNow()
    }

    override fun loadFragmentWithoutBackStack(fragment: BaseFragment?) {
        loaded.add(fragment!!)
        // When show is false the screen is only recorded, and the negotiator stays in
        // R.id.fragment.
        if (show) super.loadFragmentWithoutBackStack(fragment)
    }
}

@RunWith(RobolectricTestRunner::class)
class BreachMonitorViewNegotiatorTest {
    private lateinit var idp: IdpStandIn

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(app)
        // The IdP set-up answers with no e-mail allowance: the licence still lacks the feature
        idp = IdpStandIn(app.getString(R.string.idp_base_url), "client-1").limit("client-1", "emails", 0)
        startKoin { androidContext(app); modules(getConfigs()) }
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppPreferences.preferences!!.edit().clear().commit()
        // No token and no ticket by default, so every case starts from the logged-out state.
        SessionStore.get().token = null
        VaultManager.getInstance().vault.ticket = null
        VaultManager.getInstance().vault.tickets.clear()
    }

    @After
    fun tearDown() {
        stopKoin()
        idp.close()
    }

    /**
     * A stored client uuid plus a session token counts as logged in; initStatus is the stored
     * result of user init.
     */
    private fun loggedIn(initStatus: String) {
        AppPreferences.putString("user_client_uuid", "client-1")
        SessionStore.get().token = "token-1"
        AppPreferences.putString("IDP_USER_INIT_STATUS", initStatus)
    }

    /**
     * Creates a SYNC ticket with the given verification status, a length of -1 and a start time of
     * the current epoch second, and makes it the vault's current ticket.
     */
    private fun ticket(status: String) = Ticket().apply {
        feature = Ticket.SYNC
        verificationStatus = status
        subscriptionLength = "-1"
        time = (System.currentTimeMillis() / 1000).toString()
        VaultManager.getInstance().vault.ticket = this
    }

    private fun picked(show: Boolean = false): NegotiatorHost {
        val controller = Robolectric.buildActivity(NegotiatorHost::class.java)
        controller.get().show = show
        controller.setup()
        // Idling lets any work the negotiator posts reach loadFragmentWithoutBackStack before the
        // host is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /**
     * single() fails when no screen or more than one screen was loaded.
     */
    private fun pickedName() = picked().loaded.single().javaClass.name

    @Test
    fun noIdpLoginLoadsLogin() {
        assertEquals(LoginRequiredFragment::class.java.name, pickedName())
    }

    @Test
    fun noIdpLoginDuringUpgradeWithGuideSeenLoadsUpgradeLogin() {
        // The upgrade flow with the guide already seen but no login leads to the upgrade login
        // screen.
        AppPreferences.putString("user_guide_idp", "seen")
        AppPreferences.putBoolean("idp_upgrade_process", true)
        assertEquals("o.TokenAdoptionRequest", pickedName())
    }

    @Test
    fun reclaimedLicenceLoadsLogin() {
        loggedIn("PASSED")
        // An INVALID ticket sends a logged-in user back to login.
        ticket(Ticket.INVALID)
        assertEquals(LoginRequiredFragment::class.java.name, pickedName())
    }

    @Test
    fun failedUserInitLoadsInitFailedOrUpgradeVariant() {
        loggedIn("FAILED")
        assertEquals(UserInitFailedFragment::class.java.name, pickedName())
        // The same status with the upgrade flag set picks the alternative screen; the second
        // picked() builds a new host.
        AppPreferences.putBoolean("idp_upgrade_process", true)
        assertEquals(AlternativeInitFailedFragment::class.java.name, pickedName())
    }

    @Test
    fun noFeatureLoadsNoFeatureScreen() {
        loggedIn("LICENSE_NO_FEATURE")
        assertEquals("o.LicenseNoFeatureFragment", pickedName())
    }

    @Test
    fun noValidTicketLoadsSubscriptionExpired() {
        loggedIn("PASSED")
        assertEquals(SubscriptionExpiredFragment::class.java.name, pickedName())
    }

    @Test
    fun validTicketLoadsBreachListAndEndsUpgradeFlow() {
        loggedIn("PASSED")
        ticket(Ticket.VALID)
        AppPreferences.putBoolean("idp_upgrade_process", true)
        assertEquals("app.BreachListFragment", pickedName())
        // Picking the list removes the upgrade flag from the preferences entirely rather than
        // setting it to false.
        assertFalse(AppPreferences.preferences!!.contains("idp_upgrade_process"))
    }

    @Test
    fun noFeatureScreenIsShownInPlaceOfTheNegotiator() {
        loggedIn("LICENSE_NO_FEATURE")
        // With show set, the picked screen replaces the negotiator in R.id.fragment.
        val host = picked(show = true)
        val shown = host.supportFragmentManager.findFragmentById(R.id.fragment)!!
        assertEquals("o.LicenseNoFeatureFragment", shown.javaClass.name)
        assertEquals("Your licence does not include ID Protection",
            shown.requireView().findViewById<TextView>(R.id.header).text.toString())
        assertEquals("LICENSE_NO_FEATURE", AppPreferences.getString("IDP_USER_INIT_STATUS"))
    }

    @Test
    fun loginScreenIsShownInPlaceOfTheNegotiator() {
        val host = picked(show = true)
        val shown = host.supportFragmentManager.findFragmentById(R.id.fragment)!!
        assertEquals(LoginRequiredFragment::class.java, shown.javaClass)
        assertEquals("Log in", shown.requireView().findViewById<TextView>(R.id.idp_message_action).text.toString())
        assertEquals("ID Protection", host.supportActionBar!!.title.toString())
    }
}
