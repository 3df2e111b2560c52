package o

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
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Host showing the no-feature screen; it records the screens the fragment loads next. */
class NoFeatureHost : FragmentTestHost() {
    override fun firstFragment() = LicenseNoFeatureFragment()
}

@RunWith(RobolectricTestRunner::class)
class LicenseNoFeatureFragmentTest {

    private var answer: Result2<LimitedItems> = Result2.Success(LimitedItems())
    private var calls = 0

    @Before
    fun setUp() {
        AppPreferences.preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppPreferences.preferences!!.edit().clear().commit()
        startKoin {
            modules(module {
                single { AppPreferences }
                viewModel { LicenseNoFeatureViewModel { calls++; answer } }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun items(limit: Int, vararg emails: String) = LimitedItems(
        emails = emails.associateWith { EmailItem(it, true, false) },
        pii_limits = PIILimits(emails = PIILimit(limit))
    )

    private fun shown(): NoFeatureHost {
        val controller = Robolectric.buildActivity(NoFeatureHost::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    private fun status() = AppPreferences.getString("IDP_USER_INIT_STATUS")

    private fun NoFeatureHost.screen() = supportFragmentManager.findFragmentById(R.id.fragment)!!

    @Test
    fun stateFollowsTheServerAnswer() {
        assertEquals(LicenseNoFeatureViewModel.State.NoFeature, LicenseNoFeatureViewModel.stateOf(Result2.Success(items(0))))
        assertEquals(LicenseNoFeatureViewModel.State.NeedsSetup, LicenseNoFeatureViewModel.stateOf(Result2.Success(items(3))))
        assertEquals(LicenseNoFeatureViewModel.State.Ready, LicenseNoFeatureViewModel.stateOf(Result2.Success(items(3, "a@example.com"))))
        assertEquals(LicenseNoFeatureViewModel.State.NeedsReset, LicenseNoFeatureViewModel.stateOf(Result2.Failure.Mismatch.Missing("uuid")))
        assertEquals(LicenseNoFeatureViewModel.State.Unavailable, LicenseNoFeatureViewModel.stateOf(Result2.Failure.Error("timeout")))
        assertEquals(LicenseNoFeatureViewModel.State.NoFeature, LicenseNoFeatureViewModel.stateOf(Result2.Skipped("no licence")))
    }

    @Test
    fun licenceStillWithoutFeatureKeepsTheScreen() {
        answer = Result2.Success(items(0, "a@example.com"))
        val host = shown()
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
        answer = Result2.Success(items(3, "a@example.com"))
        assertEquals("app.BreachMonitorViewNegotiator", shown().loaded.single().javaClass.name)
        assertEquals("PASSED", status())

        answer = Result2.Success(items(3))
        assertEquals("o.SetupFragment", shown().loaded.single().javaClass.name)
    }

    @Test
    fun accountMismatchResetsMonitoringBeforeOnboarding() {
        AppPreferences.putString("IDP_LIMITED_EMAILS_STORAGE", "old")
        AppPreferences.putInt("BREACHES_COUNT", 2)
        answer = Result2.Failure.Mismatch.Missing("uuid")
        assertEquals("o.OnboardingFragment", shown().loaded.single().javaClass.name)
        assertEquals("PASSED", status())
        assertFalse(AppPreferences.preferences!!.contains("IDP_LIMITED_EMAILS_STORAGE"))
        assertFalse(AppPreferences.preferences!!.contains("BREACHES_COUNT"))
    }

    @Test
    fun unreachableServerShowsBannerWhoseRetryAsksAgain() {
        answer = Result2.Failure.Error("timeout")
        val host = shown()
        val banner = host.screen().requireView().findViewById<NetworkErrorBanner>(R.id.network_error_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("LICENSE_NO_FEATURE", status())

        answer = Result2.Success(items(3, "a@example.com"))
        val before = calls
        banner.retryButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, calls)
        assertEquals("app.BreachMonitorViewNegotiator", host.loaded.single().javaClass.name)
    }

    @Test
    @Suppress("DEPRECATION")
    fun offlineRetryAsksForNetworkInsteadOfCalling() {
        answer = Result2.Failure.Error("timeout")
        val host = shown()
        val banner = host.screen().requireView().findViewById<NetworkErrorBanner>(R.id.network_error_banner)
        val manager = host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(null)
        val before = calls
        banner.retryButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, calls)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun helpMenuOpensHelp() {
        val host = shown()
        assertTrue(shadowOf(host).optionsMenu.findItem(R.id.help).isVisible)
        shadowOf(host).clickMenuItem(R.id.help)
        assertEquals("o.HelpActivity", shadowOf(host).nextStartedActivity.component!!.className)
    }
}
