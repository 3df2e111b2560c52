package app

import org.koin.core.context.stopKoin
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ListView
import androidx.viewpager.widget.ViewPager
import com.telteno.key.R
import com.telteno.key.mainscreens.ActivityMain
import o.AppMeasurement
import o.IdpApp
import o.IntroActivity
import o.ProviderDetailsFragment
import o.ServiceProviderRegistry
import o.generatePassword
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import stubs.AndroidKeyStoreStandIn

/**
 * Onboarding from a first start on a Play Store install, from the launcher on o.IdpApp:
 * ActivityMain routes by on_boarding_stop through the intro, the EULA, the login step's operator
 * list and, once a licence is activated, creating the master password.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IdpApp::class)
class OnboardingFromStartTest {
    companion object {
        /** A new process: the keystore stand-in is in place and the vault forgets earlier applications. */
        @JvmStatic
        @BeforeClass
        fun newProcess() {
            AndroidKeyStoreStandIn.install()
            TestVaults.forgetApplication()
        }
    }

    private lateinit var app: Application
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppPreferences.preferences!!.edit().clear().commit()
        AppMeasurement.setCollectionEnabled(false)
        VaultManager.getInstance().clear()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        VaultManager.getInstance().clear()
        TestVaults.forgetApplication()
        stopKoin()
    }

    private fun open(intent: Intent): Activity = ScreenWalker.open(intent, controllers)

    /** Launches the app as the launcher does and follows it to the first screen that stays open. */
    private fun startApp(): Activity {
        shadowOf(app).clearNextStartedActivities()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        while (true) {
            val activity = open(intent)
            var next = shadowOf(app).nextStartedActivity
            // A licence verification answers on its own thread; the start screen routes after it.
            for (i in 0 until 3000) {
                if (next != null || activity !is ActivityMain) break
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
                next = shadowOf(app).nextStartedActivity
            }
            if (!activity.isFinishing || next == null) {
                return activity
            }
            intent = next
        }
    }

    /** A new process: the open screens are gone, only the preferences are left. */
    private fun restart(): Activity {
        controllers.toList().forEach { it.pause().stop().destroy() }
        controllers.clear()
        VaultManager.getInstance().clear()
        return startApp()
    }

    private fun shownStep(activity: Activity): String =
        (activity as OnboardingActivity).supportFragmentManager.findFragmentById(R.id.fragment)!!.javaClass.name

    private fun getStarted(intro: IntroActivity) {
        intro.findViewById<ViewPager>(R.id.pager).currentItem = 3
        intro.findViewById<View>(R.id.pager_get_started).performClick()
    }

    private fun acceptEula(onboarding: Activity) {
        onboarding.findViewById<CheckBox>(R.id.explicit_terms_check).isChecked = true
        onboarding.findViewById<CheckBox>(R.id.explicit_privacy_check).isChecked = true
        onboarding.findViewById<Button>(R.id.eula_accept).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstStartWalksIntroEulaAndMasterPasswordToTheMainScreen() {
        val intro = startApp() as IntroActivity
        getStarted(intro)
        val onboarding = open(shadowOf(app).nextStartedActivity)
        assertEquals("o.EulaFragment", shownStep(onboarding))
        // Statistics allowed before (privacy settings); accepting with the box unchecked turns them off.
        AppPreferences.putBoolean("sendStats", true)
        acceptEula(onboarding)
        assertEquals(ScreenState.LOGIN_VIEW.code, AppPreferences.getInt("on_boarding_stop"))
        assertFalse(AppPreferences.preferences!!.getBoolean("sendStats", true))

        // The login step lists the operators; any row opens the operator's activation page
        // (o.ProviderDetailsFragment, an empty frame while app/AvenueActivationFragment.kt is
        // held). Back returns to the list.
        assertEquals("o.ServiceProviderListFragment", shownStep(onboarding))
        val list = { onboarding.findViewById<ListView>(R.id.provider_list) }
        assertEquals(ServiceProviderRegistry.instance!!.providers.size, list().adapter.count)
        for (row in 0..1) {
            list().performItemClick(null, row, 0)
            ScreenWalker.settle()
            assertEquals(ProviderDetailsFragment::class.java.name, shownStep(onboarding))
            onboarding.onBackPressed()
            ScreenWalker.settle()
        }

        // A restart after the EULA resumes at the login step.
        assertEquals("o.ServiceProviderListFragment", shownStep(restart()))

        // The licence activation page is held and the licence server refuses every licence
        // (LicenceRefusedTest): the walk goes on behind that check, at the screen a verified
        // licence opens.
        val create = open(Intent(app, PinCodeActivity::class.java)) as PinCodeActivity

        // A weak password is not created without the user's say-so: Cancel keeps the screen.
        create.passwordMeter.passwordBox.setText("abc")
        create.confirmMeter.passwordBox.setText("abc")
        create.findViewById<View>(R.id.create_master_password_button).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.create_pincode_cancel).performClick()
        assertFalse(create.isFinishing)
        assertEquals(null, shadowOf(app).nextStartedActivity)

        val strong = "Tr0ub4dour&3-correct-horse-battery-staple"
        create.passwordMeter.passwordBox.setText(strong)
        create.confirmMeter.passwordBox.setText(strong)
        create.findViewById<View>(R.id.create_master_password_button).performClick()
        ScreenWalker.settle()
        assertTrue(create.isFinishing)
        assertNotEquals("", AppPreferences.getString("records"))
        val main = open(shadowOf(app).nextStartedActivity)
        assertEquals(generatePassword::class.java, main.javaClass)
        assertFalse(main.isFinishing)
    }

    @Test
    fun leavingTheEulaUnacceptedKeepsTheUserInOnboarding() {
        getStarted(startApp() as IntroActivity)
        val onboarding = open(shadowOf(app).nextStartedActivity)
        onboarding.onBackPressed()
        assertTrue(onboarding.isFinishing)
        // No step is stored.
        assertEquals(-1, AppPreferences.getInt("on_boarding_stop"))

        // The next start opens onboarding again, and the EULA is still the step after the intro.
        getStarted(restart() as IntroActivity)
        assertEquals("o.EulaFragment", shownStep(open(shadowOf(app).nextStartedActivity)))
    }
}
