/*
 * Runs LoginActivity under Robolectric with a cleared "KeyStorage" store, biometrics off by
 * default and measurement collection off. It checks the screen's views, how biometrics replace
 * remember me, that a lock launch clears the stored password, the lockout after four wrong tries,
 * and a full login against a vault sealed by TestVaults. Password results are watched through
 * listener on the shared bus. setUp registers it; tearDown destroys the activity and then
 * unregisters it, so no test receives another test's events. controller keeps the activity built
 * by start() so tearDown can take it down.
 */
package o

import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import app.AppInfo
import app.AppPreferences
import app.CryptoCallback
import app.CryptoHelper
import app.EntryServiceOpenedEvent
import app.FaultyPasswordEvent
import app.TestVaults
import app.VaultManager
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import com.telteno.key.common.internal.BusProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import java.time.Duration
import java.util.Timer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() {
        AppPreferences.preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppPreferences.preferences!!.edit().clear().commit()
        // Every test starts with no biometric; the tests that need one turn it on afterwards.
        setBiometrics(false)
        // The screen logs its view; with consent off those events are dropped, not left queued for
        // other tests' uploads.
        AppMeasurement.setCollectionEnabled(false)
        BusProvider.getInstance().register(listener)
    }

    private fun setBiometrics(available: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
        // setCanAuthenticate on the shadow decides whether the login screen sees a biometric as
        // available.
        Shadow.extract<ShadowBiometricManager>(manager).setCanAuthenticate(available)
    }

    private var controller: ActivityController<LoginActivity>? = null

    private fun start(intent: Intent = Intent()): LoginActivity {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // checks are in place when the test reads them.
        controller = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        return controller!!.get()
    }

    @Test
    fun loginScreenShowsPasswordFieldButtonAndTexts() {
        val activity = start()
        val field = activity.findViewById<EditText>(R.id.master_password)
        assertEquals(View.VISIBLE, field.visibility)
        assertEquals("Master password", field.hint.toString())
        assertEquals("Log in", activity.findViewById<Button>(R.id.login_button).text.toString())
        assertEquals("Remember master password", activity.findViewById<CheckedTextView>(R.id.rem_me).text.toString())
        assertEquals("Forgot master password?", activity.findViewById<TextView>(R.id.forgot_password).text.toString())
        // No strong biometric on the test device: the fingerprint option stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.use_fingerprint).visibility)
        // The screen marks the app as locked while it shows.
        assertEquals("1", AppPreferences.getString("locked"))
    }

    @Test
    fun biometricsReplaceRememberMeAndTurnItOff() {
        setBiometrics(true)
        AppPreferences.putBoolean("rememberMe", true)
        val activity = start()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rem_me).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.use_fingerprint).visibility)
        // The getBoolean default of true means the check also fails if the key were missing, so it
        // proves the screen wrote false.
        assertFalse(AppPreferences.preferences!!.getBoolean("rememberMe", true))
    }

    @Test
    fun lockScreenWithRememberMeClearsStoredPassword() {
        AppPreferences.putBoolean("rememberMe", true)
        AppPreferences.putString("master_password", "stored")
        // The "LOCK" extra starts the screen as a lock screen.
        val activity = start(Intent().putExtra("LOCK", true))
        assertTrue(activity.findViewById<CheckedTextView>(R.id.rem_me).isChecked)
        // The stored password is emptied even though remember me still shows as checked.
        assertEquals("", AppPreferences.getString("master_password"))
    }

    @Test
    fun fourthWrongPasswordLocksInputUntilTimerEnds() {
        val activity = start()
        val field = activity.findViewById<EditText>(R.id.master_password)
        // Each round reports one wrong password through the event handler and advances the looper
        // by a second.
        repeat(4) {
            activity.onFaultyPassword(FaultyPasswordEvent())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertFalse(field.isEnabled)
        assertFalse(activity.canSubmit)
        // After the fourth failure the field shows the time left; lockoutMillis of 1000 matches
        // the "1 seconds" text, while a single failure leaves 1.
        assertEquals("Incorrect master password. Try again in 1 seconds.", field.error.toString())
        assertEquals(1000L, activity.lockoutMillis)
    }

    private val events = mutableListOf<Any>()
    private val listener = object {
        @Subscribe
        fun on(event: CorrectPasswordEvent) {
            events.add(event)
        }

        @Subscribe
        fun on(event: EntryServiceOpenedEvent) {
            events.add(event)
        }
    }

    @After
    fun tearDown() {
        // A screen left open would stay on the shared bus and get the next test's events.
        controller?.pause()?.stop()?.destroy()
        BusProvider.getInstance().unregister(listener)
    }

    /** Stores a vault encrypted under master password and salt, as a previous login left it. */
    private fun storeVault(master: String) {
        val salt = "salt-login"
        // TestVaults.blob seals this one-entry JSON under master and salt, the way a previous
        // login would have left it.
        val blob = TestVaults.blob(master, salt, "{\"service\":\"Mail\",\"username\":\"ann\",\"password\":\"hunter2\",\"rev\":\"1\"}")
        // Stored as JSON under "records", the key the login reads the vault from.
        AppPreferences.putString("records", Gson().toJson(blob))
        // Derived again at login: a stale key must not open the vault.
        CryptoHelper.deriveKey("other", salt, object : CryptoCallback() {
            override fun onResult(result: String) {}
        })
        AppInfo.userUuid = "user-1"
        AppPreferences.putString("user_guide_idp", "seen")
    }

    private fun submit(activity: LoginActivity, password: String) {
        activity.passwordField!!.setText(password)
        activity.loginButton!!.performClick()
        // A second of looper time lets the password check and the work it posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun rightMasterPasswordOpensStoredVaultAndStartsMainScreen() {
        storeVault("correct horse")
        val activity = start()
        submit(activity, "correct horse")
        // A right password posts CorrectPasswordEvent carrying the typed password, then
        // EntryServiceOpenedEvent once the vault is open.
        assertEquals(2, events.size)
        assertEquals("correct horse", (events[0] as CorrectPasswordEvent).password)
        assertTrue(events[1] is EntryServiceOpenedEvent)
        // The entry sealed by storeVault comes back under "ID-1" with its username.
        assertEquals("ann", VaultManager.getInstance().vault.findEntry("ID-1").username)
        // The next activity is generatePassword, and the login screen finishes.
        assertEquals("o.generatePassword", shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongMasterPasswordShakesAndCountsTheAttempt() {
        storeVault("correct horse")
        val activity = start()
        submit(activity, "wrong horse")
        // No events were posted: the vault stayed closed.
        assertTrue(events.isEmpty())
        assertEquals(1L, activity.lockoutMillis)
        assertEquals("Incorrect master password", activity.passwordField!!.error.toString())
        // The field is cleared, but the button stays enabled because one failure does not lock
        // input.
        assertEquals("", activity.passwordField!!.text.toString())
        assertTrue(activity.loginButton!!.isEnabled)
        assertNull(VaultManager.getInstance().session)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun unlockTimerTaskEnablesInputAndStopsTimer() {
        val activity = start()
        // Puts the screen into the locked state by hand, with a timer, as a lockout would.
        activity.canSubmit = false
        activity.loginButton!!.isEnabled = false
        activity.passwordField!!.isEnabled = false
        activity.timer = Timer()
        // run() is called on the test thread; the UI changes it posts only take effect after the
        // idle below.
        UnlockTimerTask(activity).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.canSubmit)
        assertTrue(activity.loginButton!!.isEnabled)
        assertTrue(activity.passwordField!!.isEnabled)
        // The task also sets timer to null, so no timer is left behind.
        assertNull(activity.timer)
    }
}
