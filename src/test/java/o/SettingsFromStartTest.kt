/*
 * End-to-end Robolectric tests of settings reached from a launcher start with a stored vault.
 * setUp installs the keystore, clears preferences, starts Koin and seals a vault under the master
 * password. startApp() follows the launcher intent through any activity that finishes and starts
 * another, and settingsFromMainScreen() logs in and opens settings from the drawer. Every opened
 * activity's controller is kept in controllers, so tearDown can destroy them and awayFor can pause
 * and resume one. The lock tests read the "locked" preference, "" while unlocked and "1" once
 * locked.
 */
package o

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.autofill.AutofillManager
import android.widget.EditText
import android.widget.TextView
import app.AppInfo
import app.AppPreferences
import app.ScreenWalker
import app.TestVaults
import app.VaultManager
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import stubs.AndroidKeyStoreStandIn
import java.time.Duration

/**
 * The settings job from a logged-in start: the main screen's drawer opens settings, whose lock
 * time drives the auto-lock, whose rows open their screens, and whose unlink row opens the
 * account portal.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsFromStartTest {
    private val master = "correct horse"
    private lateinit var app: Application
    /**
     * Holds the controller of every activity opened through open(), in opening order, so their
     * lifecycles can be driven and ended.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        app = RuntimeEnvironment.getApplication()
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", 0)
        AppPreferences.preferences!!.edit().clear().commit()
        AppContextHolder.setContext(app)
        com.telteno.key.common.internal.http.HttpClient.init(app)
        AppMeasurement.setCollectionEnabled(false)
        // Biometrics report they cannot authenticate, so login goes through the master password
        // field.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        startKoin { androidContext(app); modules(getConfigs()) }
        // The singleton vault is cleared before storing so nothing from an earlier test remains in
        // memory.
        VaultManager.getInstance(app).clear()
        storeVault()
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        VaultManager.getInstance().clear()
        stopKoin()
    }

    /** The vault an earlier session left on the device, sealed under the master password. */
    private fun storeVault() {
        val salt = "salt-start"
        // One entry is sealed with the master password and salt, then stored as JSON under
        // "records" together with the user uuid.
        val blob = TestVaults.blob(master, salt, "{\"service\":\"Mail\",\"username\":\"ann\",\"password\":\"hunter2\",\"rev\":\"1\"}")
        AppPreferences.putString("records", Gson().toJson(blob))
        AppInfo.userUuid = "user-1"
        AppPreferences.putString("user_guide_idp", "seen")
    }

    private fun open(intent: Intent): Activity = ScreenWalker.open(intent, controllers)

    private fun controllerOf(activity: Activity) = controllers.first { it.get() === activity }

    /** Launches the app as the launcher does and follows it to the first screen that stays open. */
    private fun startApp(): Activity {
        // Each activity that is finishing and has started another is destroyed, removed and
        // replaced by the intent it started; the loop returns the first that stays open or starts
        // nothing.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        while (true) {
            val activity = open(intent)
            val next = shadowOf(app).nextStartedActivity
            if (!activity.isFinishing || next == null) {
                return activity
            }
            // The lifecycle calls return the same controller, so remove drops the destroyed one
            // from the list.
            controllers.remove(controllerOf(activity).pause().stop().destroy())
            intent = next
        }
    }

    /** Logs in from the launcher and opens settings from the main screen's drawer. */
    private fun settingsFromMainScreen(): SettingsActivity {
        val login = startApp() as LoginActivity
        login.findViewById<EditText>(R.id.master_password).setText(master)
        login.findViewById<TextView>(R.id.login_button).performClick()
        // One second of looper time lets the login finish and start the main screen, an activity
        // of class generatePassword.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val main = open(shadowOf(app).nextStartedActivity) as generatePassword
        main.findViewById<View>(R.id.drawer_settings).performClick()
        // 300 ms of looper time lets the drawer click start settings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return open(shadowOf(app).nextStartedActivity) as SettingsActivity
    }

    /** Taps the lock-time row and picks the titled choice from the menu it opens. */
    private fun chooseLockTime(settings: SettingsActivity, title: String) {
        settings.findViewById<View>(R.id.settings_timelock_button_container).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The choice is found by its displayed title, so the title must match the adapter item's
        // text exactly, or first() throws NoSuchElementException.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Leaves the screen for the given time and comes back to it. */
    private fun awayFor(settings: SettingsActivity, time: Duration) {
        // The absence runs from pause to resume; idleFor advances the looper clock, so timers due
        // within that time fire.
        val screen = controllerOf(settings)
        screen.pause()
        shadowOf(Looper.getMainLooper()).idleFor(time)
        screen.resume()
        // The timer notes its new deadline on its own thread.
        ScreenWalker.settle()
    }

    @Test
    fun chosenLockTimeLocksTheAppAfterThatTime() {
        val settings = settingsFromMainScreen()
        // "1 minute" stores code 3; each absence is timed on its own, so 50 seconds stays under
        // the minute and 70 seconds passes it.
        chooseLockTime(settings, "1 minute")
        assertEquals(3, AppPreferences.getInt("time_lock"))
        assertEquals("1 minute", settings.findViewById<TextView>(R.id.settings_timelock_value_textview).text.toString())
        ScreenWalker.settle()

        awayFor(settings, Duration.ofSeconds(50))
        assertEquals("", AppPreferences.getString("locked"))
        awayFor(settings, Duration.ofSeconds(70))
        assertEquals("1", AppPreferences.getString("locked"))
    }

    @Test
    fun neverKeepsTheAppOpen() {
        val settings = settingsFromMainScreen()
        chooseLockTime(settings, "Never")
        // "Never" stores code 0, and even two hours away leaves the app unlocked.
        assertEquals(0, AppPreferences.getInt("time_lock"))
        // A new lock time applies from the timer's next restart, which every resume does.
        awayFor(settings, Duration.ofSeconds(1))
        awayFor(settings, Duration.ofHours(2))
        assertEquals("", AppPreferences.getString("locked"))
    }

    @Test
    fun eachRowOpensItsScreen() {
        // Autofill is reported supported, and a system activity is registered for
        // ACTION_REQUEST_SET_AUTOFILL_SERVICE with a package data scheme, so that request has a
        // handler.
        shadowOf(app.getSystemService(AutofillManager::class.java)).setAutofillSupported(true)
        val autofill = ComponentName("android", "SetAutofillService")
        shadowOf(app.packageManager).addActivityIfNotPresent(autofill)
        shadowOf(app.packageManager).addIntentFilterForActivity(autofill, IntentFilter(android.provider.Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("package")
        })
        val settings = settingsFromMainScreen()
        val rows = mapOf(
            R.id.settings_floating_setup_button_container to FloatingSetupActivity::class.java,
            R.id.settings_privacy_setting_button_container to PrivacySettingsActivity::class.java,
            R.id.settings_app_difference_viewer_button_container to AppDifferenceViewerActivity::class.java,
            R.id.settings_faq_button_container to ContextualHelpActivity::class.java
        )
        // Each row's intent is actually opened, and the screen must stay open instead of finishing
        // at once.
        for ((row, screen) in rows) {
            settings.findViewById<View>(row).performClick()
            val opened = open(shadowOf(settings).nextStartedActivity)
            assertEquals(screen, opened.javaClass)
            assertFalse(opened.isFinishing)
        }
        // The keyboard row asks the system to make this package the autofill service, naming it in
        // a package: URI.
        settings.findViewById<View>(R.id.settings_keyboard_button_container).performClick()
        val request = shadowOf(settings).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE, request.action)
        assertEquals(Uri.parse("package:" + app.packageName), request.data)
    }

    @Test
    fun unlinkOpensTheAccountPortalAndTheNextStartAsksForLogin() {
        // A browser activity handling https VIEW intents is registered so the portal link has a
        // handler.
        val browser = ComponentName("browser", "browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val settings = settingsFromMainScreen()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.settings_unlink_button_container).visibility)
        settings.findViewById<View>(R.id.settings_unlink_button).performClick()
        val portal = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, portal.action)
        assertEquals(Uri.parse("https://account.example/portal/delete-user/confirmation"), portal.data)

        // A new process: the account is not remembered, so the launcher start asks for the password.
        controllers.toList().forEach { controllers.remove(it.pause().stop().destroy()) }
        // The vault singleton and any pending starts are cleared, so startApp follows only the new
        // launcher intent.
        VaultManager.getInstance().clear()
        shadowOf(app).clearNextStartedActivities()
        assertTrue(startApp() is LoginActivity)
    }
}
