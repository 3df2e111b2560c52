package o

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import app.AppInfo
import app.AppPreferences
import app.CryptoCallback
import app.CryptoHelper
import app.LoginRequiredFragment
import app.ResultCallback
import app.ScreenWalker
import app.TestVaults
import app.VaultManager
import com.google.gson.Gson
import com.telteno.key.common.services.BroadcastKeyLock
import com.telteno.key.mainscreens.ActivityMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.koin.core.context.stopKoin
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import stubs.AndroidKeyStoreStandIn
import java.time.Duration

/**
 * The login job from the launcher on: ActivityMain routes to the login screen, where the master
 * password opens the stored vault; remember me, the lock broadcast, the lockout and recovery.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IdpApp::class)
class LoginFromStartTest {
    companion object {
        /** The keystore stand-in is in place before the application class starts. */
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    private val master = "correct horse"
    private lateinit var app: Application
    /**
     * Every activity opened through open() is kept here, so close() and tearDown can take it
     * through pause, stop and destroy.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // No store is assigned in this class; the !! expects starting the application to have set
        // AppPreferences.preferences.
        AppPreferences.preferences!!.edit().clear().commit()
        AppMeasurement.setCollectionEnabled(false)
        val manager = app.getSystemService(BiometricManager::class.java)
        Shadow.extract<ShadowBiometricManager>(manager).setCanAuthenticate(false)
        // Clearing before storeVault means no open vault from an earlier test carries over.
        VaultManager.getInstance().clear()
        storeVault()
    }

    @After
    fun tearDown() {
        // Screens left open would stay on the shared bus and get the next test's events.
        controllers.forEach { it.pause().stop().destroy() }
        VaultManager.getInstance().clear()
        TestVaults.forgetApplication()
        stopKoin()
    }

    /** The vault an earlier session left on the device, sealed under the master password. */
    private fun storeVault() {
        val salt = "salt-start"
        val blob = TestVaults.blob(master, salt, "{\"service\":\"Mail\",\"username\":\"ann\",\"password\":\"hunter2\",\"rev\":\"1\"}")
        AppPreferences.putString("records", Gson().toJson(blob))
        // A key is derived from another password, so only a new derivation at login can open the
        // vault.
        CryptoHelper.deriveKey("other", salt, object : CryptoCallback() {
            override fun onResult(result: String) {}
        })
        AppInfo.userUuid = "user-1"
        AppPreferences.putString("user_guide_idp", "seen")
    }

    private fun open(intent: Intent): Activity = ScreenWalker.open(intent, controllers)

    /** A finished screen goes through pause and destroy, as on a device, and leaves the bus. */
    private fun close(activity: Activity) {
        // Matched by identity, so the controller of this exact instance is the one taken down.
        val controller = controllers.first { it.get() === activity }
        controller.pause().stop().destroy()
        controllers.remove(controller)
    }

    /** Launches the app as the launcher does and follows it to the first screen that stays open. */
    private fun startApp(): Activity {
        // The launch intent comes from the package manager, as the launcher would send it.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        while (true) {
            val activity = open(intent)
            val next = shadowOf(app).nextStartedActivity
            // The walk ends at a screen that stays open or one that finished without starting
            // another. For example, ActivityMain finishing and starting LoginActivity costs one
            // more round, which returns LoginActivity.
            if (!activity.isFinishing || next == null) {
                return activity
            }
            // The finished screen is destroyed before the next one opens, as on a device.
            close(activity)
            intent = next
        }
    }

    /** A new process: nothing of the last session is left in memory. */
    private fun restartProcess() {
        // toList copies the list first because close() removes entries from controllers.
        controllers.toList().forEach { close(it.get()) }
        VaultManager.getInstance().clear()
        // Drops start intents queued by the closed screens, so startApp and nextScreen see only
        // new ones.
        shadowOf(app).clearNextStartedActivities()
    }

    private fun submit(login: LoginActivity, password: String) {
        login.findViewById<EditText>(R.id.master_password).setText(password)
        login.findViewById<TextView>(R.id.login_button).performClick()
        // A second of looper time lets the password check and the screen start it posts complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Reading nextStartedActivity removes it from the queue, so each start is seen only once.
     */
    private fun nextScreen(): String? = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun wrongPasswordShowsTheErrorAndCountsTheRightOneOpensTheMainScreen() {
        val login = startApp() as LoginActivity
        submit(login, "wrong horse")
        assertEquals("Incorrect master password", login.passwordField!!.error.toString())
        // One failure sets lockoutMillis to 1 without locking the field.
        assertEquals(1L, login.lockoutMillis)
        assertNull(nextScreen())

        submit(login, master)
        assertEquals("ann", VaultManager.getInstance().vault.findEntry("ID-1").username)
        assertEquals(generatePassword::class.java.name, nextScreen())
        assertTrue(login.isFinishing)
        // A successful login empties the locked flag.
        assertEquals("", AppPreferences.getString("locked"))
    }

    @Test
    fun theMainScreenOpensOnItsIdProtectionTabAndTheDrawerLockRowLocksUntilThePassword() {
        submit(startApp() as LoginActivity, master)
        // The login screen only recorded the intent; open() runs the main screen for real.
        val main = open(shadowOf(app).nextStartedActivity)
        // A user with no IdP login yet: the default ID-protection tab asks for that login.
        assertTrue(main.javaClass.name, main is generatePassword)
        // LoginRequiredFragment is expected because the user has no IdP login yet.
        assertTrue((main as generatePassword).supportFragmentManager.fragments.any { it is LoginRequiredFragment })

        main.findViewById<View>(R.id.drawer_lock).performClick()
        // The main screen starts its next screens after a short delay, so its close animation plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val lock = open(shadowOf(main).nextStartedActivity) as LoginActivity
        submit(lock, master)
        assertTrue(lock.isFinishing)
        // Reads VaultManager's private unlocked field by reflection to confirm the vault was
        // opened again.
        assertTrue(VaultManager::class.java.getDeclaredField("unlocked").apply { isAccessible = true }.getBoolean(VaultManager.getInstance()))
        // main stays open beneath the lock screen.
        assertFalse(main.isFinishing)
    }

    @Test
    fun anUpgradingUsersFallbackLoginOpensTheOperatorLoginAndComesBackWithoutALogin() {
        // With the upgrade flag set, the main screen shows TokenAdoptionRequest where the other
        // tests find LoginRequiredFragment.
        AppPreferences.putBoolean("idp_upgrade_process", true)
        submit(startApp() as LoginActivity, master)
        val main = open(shadowOf(app).nextStartedActivity) as generatePassword
        val fallback = main.supportFragmentManager.fragments.single { it is TokenAdoptionRequest }

        fallback.requireView().findViewById<View>(R.id.btn_login).performClick()
        // The operator login is started for a result, so its result can be fed back to main.
        val started = shadowOf(main).nextStartedActivityForResult.intent
        assertTrue(started.getBooleanExtra("SHOW_AS_DIALOGUE", false))
        val login = open(started) as androidx.appcompat.app.AppCompatActivity
        assertEquals("Choose your operator", login.supportActionBar!!.title.toString())
        assertTrue(login.supportFragmentManager.findFragmentById(R.id.fragment) is ServiceProviderListFragment)

        // No operator login is made (the licence stays refused): Back ends it without RESULT_OK.
        login.onBackPressed()
        assertTrue(login.isFinishing)
        // Robolectric does not carry results between activities by itself, so the login's result
        // code is handed to main here.
        shadowOf(main).receiveResult(started, shadowOf(login).resultCode, null)
        ScreenWalker.settle()
        // Without RESULT_OK the fallback fragment is still in place.
        assertTrue(main.supportFragmentManager.fragments.any { it === fallback })
    }

    @Test
    fun theIdProtectionLoginMessagesLogInOpensTheOperatorLoginAndBackReturnsToTheMessage() {
        submit(startApp() as LoginActivity, master)
        val main = open(shadowOf(app).nextStartedActivity) as generatePassword
        val message = main.supportFragmentManager.fragments.single { it is LoginRequiredFragment }

        ScreenWalker.tap(message.requireView().findViewById(R.id.idp_message_action))
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val login = open(started) as androidx.appcompat.app.AppCompatActivity
        assertTrue(login.supportFragmentManager.findFragmentById(R.id.fragment) is ServiceProviderListFragment)

        login.onBackPressed()
        assertTrue(login.isFinishing)
        shadowOf(main).receiveResult(started, shadowOf(login).resultCode, null)
        // Waits until the message fragment is back in the main container.
        ScreenWalker.idleUntil { main.supportFragmentManager.findFragmentById(R.id.fragment) === message }
        assertFalse(main.isFinishing)
    }

    @Test
    fun rememberMeMakesTheNextStartSkipLogin() {
        val login = startApp() as LoginActivity
        // Tapping the remember-me view checks it before the login.
        login.findViewById<CheckedTextView>(R.id.rem_me).performClick()
        submit(login, master)
        assertEquals(generatePassword::class.java.name, nextScreen())

        restartProcess()
        val next = startApp()
        // The next start goes straight to the main screen, and the vault opens without a typed
        // password.
        assertEquals(generatePassword::class.java, next.javaClass)
        assertEquals("ann", VaultManager.getInstance().vault.findEntry("ID-1").username)
    }

    @Test
    fun lockBroadcastLocksTheAppAndTheNextStartAsksForThePassword() {
        submit(startApp() as LoginActivity, master)
        assertEquals("", AppPreferences.getString("locked"))

        // An explicit intent to BroadcastKeyLock, the receiver under test.
        app.sendBroadcast(Intent(app, BroadcastKeyLock::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        // The broadcast sets locked to "1".
        assertEquals("1", AppPreferences.getString("locked"))

        restartProcess()
        // Without remember me, the new start stops at the login screen.
        assertEquals(LoginActivity::class.java, startApp().javaClass)
    }

    @Test
    fun lockBroadcastLeavesARememberedLoginOpen() {
        val login = startApp() as LoginActivity
        login.findViewById<CheckedTextView>(R.id.rem_me).performClick()
        submit(login, master)

        app.sendBroadcast(Intent(app, BroadcastKeyLock::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        // With remember me the broadcast leaves locked empty, and the next start skips the login.
        assertEquals("", AppPreferences.getString("locked"))
        restartProcess()
        assertEquals(generatePassword::class.java, startApp().javaClass)
    }

    @Test
    fun lockoutAfterRepeatedFailuresHoldsUntilItsTimerEnds() {
        val login = startApp() as LoginActivity
        // Three failures leave the field enabled; the fourth submit below locks it.
        repeat(3) { submit(login, "wrong horse") }
        assertTrue(login.passwordField!!.isEnabled)

        submit(login, "wrong horse")
        assertEquals("Incorrect master password. Try again in 1 seconds.", login.passwordField!!.error.toString())
        assertFalse(login.passwordField!!.isEnabled)
        // A submit while locked out is not checked at all.
        submit(login, master)
        // The right password typed during the lockout opens nothing.
        assertNull(nextScreen())
        assertFalse(login.canSubmit)

        // The lockout timer runs for a second on its own thread, then frees the input.
        Thread.sleep(1200)
        // Runs the UI update the timer thread posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(login.canSubmit)
        assertTrue(login.passwordField!!.isEnabled)
        // After the lockout the right password opens the main screen again.
        submit(login, master)
        assertEquals(generatePassword::class.java.name, nextScreen())
    }

    @Test
    fun comingBackAfterTheLockTimeLocksTheApp() {
        submit(startApp() as LoginActivity, master)
        val main = open(shadowOf(app).nextStartedActivity)
        // The controller lets the test pause and resume the main screen directly.
        val screen = controllers.first { it.get() === main }

        // Each resume restarts the lock timer (5 minutes unless set otherwise).
        screen.pause()
        // 4 minutes paused is within the 5-minute default, so the resume leaves the app unlocked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        screen.resume()
        assertEquals("", AppPreferences.getString("locked"))
        // The timer notes its new deadline on its own thread.
        ScreenWalker.settle()

        screen.pause()
        // 6 minutes paused is past the 5 minutes, so the resume sets locked to "1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
        screen.resume()
        assertEquals("1", AppPreferences.getString("locked"))
    }

    private fun recoveryCode(): String {
        val vault = VaultManager.getInstance()
        // The vault gets master as its session key before the code is created.
        vault.sessionKey = master
        var code = ""
        vault.createRecoveryCode(object : ResultCallback<String> {
            // The callback's result becomes the code; onError leaves it empty.
            override fun onSuccess(result: String) {
                code = result
            }

            override fun onError(error: String) {}
        })
        // Cleared afterwards, so the login starts from a closed vault.
        vault.clear()
        return code
    }

    @Test
    fun recoveryShowsTheRecoveredPasswordAndSignsInWithIt() {
        val code = recoveryCode()
        storeVault()
        val login = startApp() as LoginActivity
        login.findViewById<TextView>(R.id.forgot_password).performClick()
        val forgotIntent = shadowOf(login).nextStartedActivityForResult
        val forgot = open(forgotIntent.intent) as ForgotPasswordActivity

        forgot.findViewById<EditText>(R.id.recovery_code).setText(code)
        forgot.findViewById<TextView>(R.id.recover_button).performClick()
        val recoveredIntent = shadowOf(forgot).nextStartedActivityForResult
        val recovered = open(recoveredIntent.intent) as MasterPasswordRecoveredActivity
        // The recovered screen shows the master password the code was made under.
        assertEquals(master, recovered.findViewById<TextView>(R.id.recoveredMasterPasswordText).text.toString())

        // Back to sign in: the password goes back through the forgot screen to the login.
        recovered.findViewById<TextView>(R.id.backToSignInBtn).performClick()
        // Results are passed by hand in order: from the recovered screen to the forgot screen,
        // then from the forgot screen to the login.
        shadowOf(forgot).receiveResult(recoveredIntent.intent, shadowOf(recovered).resultCode, shadowOf(recovered).resultIntent)
        shadowOf(login).receiveResult(forgotIntent.intent, shadowOf(forgot).resultCode, shadowOf(forgot).resultIntent)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The login then signs in with the returned password and opens the main screen.
        assertEquals(generatePassword::class.java.name, nextScreen())
    }
}
