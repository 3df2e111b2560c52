package o

import app.ScreenWalker
import stubs.DoormanStandIn
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.AppPreferences
import app.BaseFragment
import app.FragmentTestHost
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.PIILimit
import com.telteno.idp.domain.model.PIILimits
import com.telteno.key.R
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
import org.robolectric.shadows.ShadowDialog
import stubs.IdpStandIn

/** Host showing the no-feature screen; it records the screens the fragment loads next. */
class NoFeatureHost : FragmentTestHost() {
    /**
     * The host starts on the no-feature fragment; whatever the fragment loads afterwards is
     * recorded in loaded.
     */
    override fun firstFragment() = LicenseNoFeatureFragment()
}

@RunWith(RobolectricTestRunner::class)
class LicenseNoFeatureFragmentTest {
    /** The Doorman at the app's DOORMAN_URL grants the IdP API at the app's idp_base_url. */
    private val doorman = DoormanStandIn(RuntimeEnvironment.getApplication().getString(R.string.DOORMAN_URL))
        .grant("idprot", RuntimeEnvironment.getApplication().getString(R.string.idp_base_url))
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var idp: IdpStandIn

    @Before
    fun setUp() {
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        // Clearing means no status or flag written by an earlier test survives into this one.
        AppPreferences.preferences!!.edit().clear().commit()
        AppContextHolder.setContext(app)
        idp = IdpStandIn(app.getString(R.string.idp_base_url), "client-1")
        // startKoin fails while another graph is running, which is why tearDown calls stopKoin
        // after every test.
        startKoin { androidContext(app); modules(getConfigs()) }
    }

    @After
    fun tearDown() {
        doorman.close()
        stopKoin()
        idp.close()
    }

    private fun items(limit: Int, vararg emails: String) = LimitedItems(
        emails = emails.associateWith { EmailItem(it, true, false) },
        pii_limits = PIILimits(emails = PIILimit(limit))
    )

    /** The IdP account as the set-up will find it: these e-mails monitored under this e-mail allowance. */
    private fun account(limit: Int, vararg emails: String) {
        idp.close()
        idp = IdpStandIn(app.getString(R.string.idp_base_url), "client-1")
        emails.forEach { idp.add("client-1", "email", it) }
        idp.limit("client-1", "emails", limit)
    }

    /** Shows the screen and waits until the set-up's reply has set the status. */
    private fun shown(): NoFeatureHost {
        // Emptying the status first lets the wait below tell a new reply from a status left by an
        // earlier shown() call.
        AppPreferences.putString("IDP_USER_INIT_STATUS", "")
        val controller = Robolectric.buildActivity(NoFeatureHost::class.java).setup()
        // Keeps the looper and background work running until the set-up has stored a non-empty
        // status.
        ScreenWalker.idleUntil { status() != "" }
        return controller.get()
    }

    private fun status() = AppPreferences.getString("IDP_USER_INIT_STATUS")

    private fun NoFeatureHost.screen() = supportFragmentManager.findFragmentById(R.id.fragment)!!

    @Test
    fun stateFollowsTheServerAnswer() {
        // Traced: allowance 0 gives NoFeature whatever the items; allowance 3 with no e-mail gives
        // NeedsSetup; allowance 3 with one e-mail gives Ready; a missing field gives NeedsReset;
        // an error gives Unavailable; a skipped call counts as NoFeature, like a zero allowance.
        assertEquals(LicenseNoFeatureViewModel.State.NoFeature, LicenseNoFeatureViewModel.stateOf(Result2.Success(items(0))))
        assertEquals(LicenseNoFeatureViewModel.State.NeedsSetup, LicenseNoFeatureViewModel.stateOf(Result2.Success(items(3))))
        assertEquals(LicenseNoFeatureViewModel.State.Ready, LicenseNoFeatureViewModel.stateOf(Result2.Success(items(3, "a@example.com"))))
        assertEquals(LicenseNoFeatureViewModel.State.NeedsReset, LicenseNoFeatureViewModel.stateOf(Result2.Failure.Mismatch.Missing("uuid")))
        assertEquals(LicenseNoFeatureViewModel.State.Unavailable, LicenseNoFeatureViewModel.stateOf(Result2.Failure.Error("timeout")))
        assertEquals(LicenseNoFeatureViewModel.State.NoFeature, LicenseNoFeatureViewModel.stateOf(Result2.Skipped("no licence")))
    }

    @Test
    fun licenceStillWithoutFeatureKeepsTheScreen() {
        // An allowance of 0 still means no feature, even with an e-mail already on file.
        account(0, "a@example.com")
        val host = shown()
        // Nothing was loaded, so the host stays on this screen.
        assertTrue(host.loaded.isEmpty())
        assertEquals("LICENSE_NO_FEATURE", status())
        val view = host.screen().requireView()
        assertEquals("Contact your service provider to add ID Protection to your Key licence.",
            view.findViewById<TextView>(R.id.second_desc).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.network_error_banner).visibility)
        assertEquals("ID Protection", host.supportActionBar!!.title.toString())
    }

    @Test
    fun upgradedLicenceMovesOnAndStoresPassed() {
        // Allowance 3 with an e-mail is Ready: the host moves to BreachMonitorViewNegotiator and
        // stores PASSED.
        account(3, "a@example.com")
        assertEquals("app.BreachMonitorViewNegotiator", shown().loaded.single().javaClass.name)
        assertEquals("PASSED", status())

        // The same allowance with no e-mail is NeedsSetup and loads SetupFragment; the second
        // shown() builds a new host.
        account(3)
        assertEquals("o.SetupFragment", shown().loaded.single().javaClass.name)
    }

    @Test
    fun unreachableServerShowsBannerWhoseRetryAsksAgain() {
        // A 503 on user/init makes the set-up fail; the screen shows the banner and still stores
        // LICENSE_NO_FEATURE.
        idp.fail("user/init", 503, null, null)
        val host = shown()
        val banner = host.screen().requireView().findViewById<NetworkErrorBanner>(R.id.network_error_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("LICENSE_NO_FEATURE", status())

        // With the failure replaced and an e-mail added, the retry is expected to come back Ready.
        idp.fail("user/init", 0, null, null)
        idp.add("client-1", "email", "a@example.com")
        val before = idp.calls
        banner.retryButton.performClick()
        ScreenWalker.idleUntil { host.loaded.isNotEmpty() }
        // Exactly one more call: the retry asks the server once.
        assertEquals(before + 1, idp.calls)
        assertEquals("app.BreachMonitorViewNegotiator", host.loaded.single().javaClass.name)
    }

    @Test
    @Suppress("DEPRECATION")
    fun offlineRetryAsksForNetworkInsteadOfCalling() {
        idp.fail("user/init", 503, null, null)
        val host = shown()
        val banner = host.screen().requireView().findViewById<NetworkErrorBanner>(R.id.network_error_banner)
        val manager = host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the retry is expected to stop before any request is sent.
        shadowOf(manager).setActiveNetworkInfo(null)
        val before = idp.calls
        banner.retryButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Gives any background request time to run, so the unchanged call count shows that none
        // was made.
        Thread.sleep(100)
        assertEquals(before, idp.calls)
        // The dialog asking for a network is the latest one shown.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun helpMenuOpensHelp() {
        account(0)
        val host = shown()
        // The help item is visible in the options menu even when the account has no allowance.
        assertTrue(shadowOf(host).optionsMenu.findItem(R.id.help).isVisible)
        shadowOf(host).clickMenuItem(R.id.help)
        assertEquals("o.HelpActivity", shadowOf(host).nextStartedActivity.component!!.className)
    }
}
