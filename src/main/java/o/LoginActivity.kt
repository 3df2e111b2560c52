/*
 * Drives the master-password unlock screen. loadContentViews wires the views and reads the LOCK
 * and autofillsave extras and the stored preferences, then chooses between the remember-me and
 * fingerprint options. A typed password passes through submitPassword and a biometric one through
 * onBiometricConfirmedOrCancelled. Both send it to VaultManager, which unlocks the stored blob in
 * lock mode or logs in otherwise. Results return as Otto events: a wrong password shakes the field
 * and may start a timed lockout, while success saves the login preferences and then either
 * finishes the screen or animates the logo first. The "locked", "master_password", "rememberMe"
 * and "use_fingerprint" preferences carry state between these steps.
 */
package o

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat as ActivityTransitions
import androidx.core.app.ActivityOptionsCompat as LaunchOptions
import androidx.core.content.ContextCompat as ThemeColors
import app.AppPreferences as Prefs
import app.BaseActivity
import app.BiometricErrorDialog as BiometricDialog
import app.DecryptFailedEvent as DecryptionFailedEvent
import app.EntryServiceOpenedEvent
import app.FaultyPasswordEvent
import app.IdpUpgradeIntroActivity as UpgradeActivity
import app.VaultManager
import app.VaultManager as BlobUnlocker
import com.squareup.otto.Subscribe as EventHandler
import com.telteno.idp.main.di.UnseenBreachChecker
import org.koin.java.KoinJavaComponent as ServiceLocator
import o.generatePassword as MainActivity
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Acts as the BiometricDialog listener, so fingerprint results arrive through
 * onBiometricConfirmedOrCancelled and onBiometricChanged.
 */
open class LoginActivity : BaseActivity(), BiometricDialog.Listener {

    private var rememberMeCheck: CheckedTextView? = null
    private var showPasswordIcon: ImageView? = null
    internal var loginButton: Button? = null
    internal var rootLayout: ViewGroup? = null
    private var logoImage: ImageView? = null
    private var contentLayout: ViewGroup? = null
    internal var passwordField: EditText? = null
    private var fingerprintCheck: CheckedTextView? = null
    private var forgotLink: TextView? = null
    private var layoutTransition: LayoutTransition? = null
    internal var timerTask: TimerTask? = null
    /**
     * Request code for ForgotPasswordActivity; onActivityResult acts only on results that carry
     * it.
     */
    private val lockRequestCode = 3
    private val fingerprintRequestCode = 3
    /**
     * Password handed over by onBiometricChanged. While it is non-empty, onResume reopens the
     * fingerprint dialog with it, onPause dismisses that dialog and onDestroy wipes the stored
     * master_password. It is cleared on cancel and on success.
     */
    private var masterPassword = ""
    /**
     * Holds the layout listener's baseline gap in pixels between the root view height and the
     * rootLayout height. 0 means no baseline has been taken yet, and tapping the password field
     * resets it to 0 so the next layout pass measures again.
     */
    private var failedAttempts = 0
    /**
     * Set by the layout listener and by showKeyboard; it decides which direction of height change
     * the listener reacts to.
     */
    private var keyboardVisible = false
    /**
     * Counts the first wrong attempts from 0 to 3. Once a lockout starts, it holds the latest
     * lockout delay in milliseconds; the shake listener in init traces the progression.
     */
    internal var lockoutMillis: Long = 0
    /**
     * False while a lockout timer runs; submitPassword ignores input until UnlockTimerTask sets it
     * back to true.
     */
    internal var canSubmit = true
    /**
     * True when the screen is opened or re-entered with the LOCK extra. It makes login unlock the
     * stored blob instead of running a full login, and it changes what happens on success.
     */
    private var lockMode = false
    /**
     * Set from the autofillsave extra; after a successful unlock it makes launchAutofill start
     * with the current intent's data.
     */
    private var autofillSave = false
    private var fingerprintDialog: BiometricDialog? = null
    /**
     * True when the latest attempt was typed through submitPassword, false after a biometric
     * confirmation. setLoginSaved stores the password with a biometric cipher only when it is
     * true.
     */
    private var biometricPending = false
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var animationListener: Animation.AnimationListener? = null
    /**
     * A new Timer is created for each lockout; UnlockTimerTask cancels it and sets it to null when
     * the lockout ends.
     */
    internal var timer: Timer? = null

    init {
        // Compares rootLayout's height with the whole window to show or hide the forgot-password
        // link. The first pass records the gap (rootView height minus rootLayout height) and the
        // root height. Example: with a baseline gap of 900, a new gap of 200 while the flag is off
        // gives 700 ≥ 150, so the link is shown and the flag is set. A gap that grows by 150 or
        // more while the flag is on hides the link again.
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (failedAttempts == 0) {
                failedAttempts = rootLayout!!.rootView.height - rootLayout!!.height
                lastHeight = rootLayout!!.height
            }
            val screenHeight = rootLayout!!.rootView.height - rootLayout!!.height
            if (failedAttempts - screenHeight >= 150 && !keyboardVisible) {
                forgotLink!!.visibility = View.VISIBLE
                keyboardVisible = true
                return@OnGlobalLayoutListener
            } else {
                if (screenHeight - failedAttempts >= 150 && keyboardVisible) {
                    forgotLink!!.visibility = View.GONE
                    keyboardVisible = false
                    return@OnGlobalLayoutListener
                } else {
                    // A change under 150 px clears the flag if the root height is back to the
                    // recorded one. Otherwise the new gap becomes the baseline, so the next
                    // comparison is made against the latest gap.
                    if (rootLayout!!.height == lastHeight) {
                        keyboardVisible = false
                        return@OnGlobalLayoutListener
                    } else {
                        failedAttempts = screenHeight
                        return@OnGlobalLayoutListener
                    }
                }
            }
        }

        // Runs the lockout logic each time the wrong-password shake ends; the field is cleared on
        // every failure.
        animationListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                passwordField!!.setText("")
                // The first three failures only show the plain error and re-enable the login
                // button that submitPassword disabled.
                if (lockoutMillis < 3) {
                    lockoutMillis++
                    passwordField!!.error = resources.getString(R.string.login_error_incorrect)
                    loginButton!!.isEnabled = true
                } else {
                    // From the fourth failure on, each lockout waits one second longer. Trace:
                    // counter 3 is reset to 0, the message says (1000+0)/1000 = 1 s and the delay
                    // becomes 1000 ms. The next failure shows 2 s and waits 2000 ms, then 3 s and
                    // 3000 ms. The button stays disabled until UnlockTimerTask runs.
                    if (lockoutMillis == 3L) {
                        lockoutMillis = 0L
                    }
                    passwordField!!.error = resources.getString(R.string.login_error_incorrect_timeout, ((1000L + lockoutMillis) / 1000L).toString())
                    passwordField!!.isEnabled = false
                    // UnlockTimerTask cancels this timer on the UI thread when it fires.
                    timer = Timer()
                    timerTask = UnlockTimerTask(this@LoginActivity)
                    lockoutMillis += 1000L
                    timer!!.schedule(timerTask, lockoutMillis)
                    canSubmit = false
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        }
    }

    override val contentView: Int
        get() = R.layout.activity_copypassword

    override val upstreamViewName: String
        get() = "Login View"

    /**
     * Builds the screen and decides which login options to offer. It runs before any password can
     * be submitted, and it sets instance only when it reaches its last line.
     */
    override fun loadContentViews() {
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while the
        // password is on screen.
        val flags = WindowManager.LayoutParams.FLAG_SECURE
        window.setFlags(flags, flags)
        window.setBackgroundDrawable(ColorDrawable(ThemeColors.getColor(this, R.color.green)))
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val screenIntent = intent
        // onNewIntent can switch both of these on later.
        lockMode = screenIntent.getBooleanExtra("LOCK", false)
        autofillSave = screenIntent.getBooleanExtra("autofillsave", false)
        rootLayout = findViewById<View>(R.id.root_layout) as ViewGroup
        contentLayout = findViewById<View>(R.id.content_layout) as ViewGroup
        layoutTransition = LayoutTransition()
        // Enabling the CHANGING transition type needs API 16; below that, the transition animates
        // only its default types.
        if (Build.VERSION.SDK_INT >= 16) {
            layoutTransition!!.enableTransitionType(LayoutTransition.CHANGING)
            layoutTransition!!.setStartDelay(LayoutTransition.CHANGING, 0)
        }
        // Both layouts share one transition object, so visibility changes such as the forgot
        // link's animate in both.
        contentLayout!!.layoutTransition = layoutTransition
        rootLayout!!.layoutTransition = layoutTransition
        val viewTreeObserver = rootLayout!!.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        logoImage = findViewById<View>(R.id.logo_img) as ImageView
        showPasswordIcon = findViewById<View>(R.id.img_show_password) as ImageView
        loginButton = findViewById<View>(R.id.login_button) as Button
        loginButton!!.setOnClickListener { submitPassword() }
        rememberMeCheck = findViewById<View>(R.id.rem_me) as CheckedTextView
        // A missing preference counts as unchecked.
        rememberMeCheck!!.isChecked = Prefs.preferences?.getBoolean("rememberMe", false) ?: false
        rememberMeCheck!!.checkMarkTintList = ColorStateList.valueOf(ThemeColors.getColor(this, R.color.fs_white))
        // Ticking remember-me shows an explanation dialog. The choice is stored only later, by
        // setLoginSaved.
        rememberMeCheck!!.setOnClickListener {
            rememberMeCheck!!.isChecked = !rememberMeCheck!!.isChecked
            if (rememberMeCheck!!.isChecked) {
                showLockDialog(R.string.lock_requires_overlay)
            }
        }
        // Below API 18, remember-me is hidden and any stored flag and password are wiped.
        if (Build.VERSION.SDK_INT < 18) {
            rememberMeCheck!!.visibility = View.GONE
            Prefs.putBoolean("rememberMe", false)
            Prefs.putString("master_password", "")
        }
        // A fresh login clears the vault first. Failures are only printed, so the screen still
        // loads.
        if (!lockMode) {
            try {
                VaultManager.getInstance().clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // In lock mode, a visible and ticked remember-me still has its stored password cleared
            // here; setLoginSaved writes it again after a successful unlock.
            if (rememberMeCheck!!.visibility == View.VISIBLE && rememberMeCheck!!.isChecked) {
                Prefs.putString("master_password", "")
            }
        }
        fingerprintCheck = findViewById<View>(R.id.use_fingerprint) as CheckedTextView
        fingerprintCheck!!.isChecked = Prefs.preferences?.getBoolean("use_fingerprint", false) ?: false
        fingerprintCheck!!.checkMarkTintList = ColorStateList.valueOf(ThemeColors.getColor(this, R.color.fs_white))
        // Uses the same toggle-and-explain pattern as remember-me, with the fingerprint message.
        fingerprintCheck!!.setOnClickListener {
            fingerprintCheck!!.isChecked = !fingerprintCheck!!.isChecked
            if (fingerprintCheck!!.isChecked) {
                showLockDialog(R.string.lock_only_use_fingerprint)
            }
        }
        passwordField = findViewById<View>(R.id.master_password) as EditText
        // Submits on the login action id, on IME_ACTION_DONE, or on any key event whose action is
        // 0 (ACTION_DOWN). Returning true consumes the action.
        passwordField!!.setOnEditorActionListener { v, actionId, event ->
            if (actionId == R.id.login || actionId == EditorInfo.IME_ACTION_DONE || event != null && event.action == 0) {
                submitPassword()
                true
            } else {
                false
            }
        }
        // Any edit clears a shown error and reveals the show-password icon.
        passwordField!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                passwordField!!.error = null
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (showPasswordIcon!!.visibility != View.VISIBLE) {
                    showPasswordIcon!!.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Resetting the baseline makes the layout listener measure again on its next pass after
        // the keyboard opens.
        passwordField!!.setOnClickListener {
            failedAttempts = 0
            showKeyboard()
        }
        forgotLink = findViewById<View>(R.id.forgot_password) as TextView
        if (forgotLink!!.visibility != View.VISIBLE) {
            forgotLink!!.visibility = View.VISIBLE
        }
        // In lock mode, the locked flag is cleared and LOCK is passed on. The recovered password
        // comes back through onActivityResult.
        forgotLink!!.setOnClickListener {
            val intent = Intent(this@LoginActivity, ForgotPasswordActivity::class.java)
            if (lockMode) {
                Prefs.putString("locked", "")
                intent.putExtra("LOCK", true)
            }
            startActivityForResult(intent, lockRequestCode)
        }
        // Marks the app as locked while this screen is up. setLoginSaved, onBackPressed and
        // lock-mode onNewIntent clear the mark again.
        Prefs.putString("locked", "1")
        // When biometrics are available, fingerprint replaces remember-me and the remember-me flag
        // is switched off.
        val shouldShowBiometric = SecurityUtils.isBiometricAvailable(this)
        if (shouldShowBiometric) {
            rememberMeCheck!!.visibility = View.GONE
            fingerprintCheck!!.visibility = View.VISIBLE
            val autologinPW = Prefs.preferences?.getBoolean("rememberMe", false) ?: false
            if (autologinPW) {
                Prefs.putBoolean("rememberMe", false)
            }
        }
        // The fingerprint dialog opens at once only if fingerprint login is enabled and a
        // master_password is stored. Otherwise the early returns leave the user to type the
        // password.
        if (shouldShowBiometric) {
            val shouldShowFingerprintDialog = Prefs.preferences?.getBoolean("use_fingerprint", false) ?: false
            if (!shouldShowFingerprintDialog) {
                return
            }
            val masterPW = Prefs.getString("master_password")
            if (masterPW.isEmpty()) {
                return
            }
            // Created with a null password, unlike the typed-submit path, which passes the typed
            // text.
            fingerprintDialog = BiometricDialog.newInstance(null)
            fingerprintDialog?.let {
                BiometricHelper.showDialog(supportFragmentManager, it)
            }
        } else {
            val use_fingerprint = Prefs.preferences?.getBoolean("use_fingerprint", false) ?: false
            if (use_fingerprint) {
                Prefs.putBoolean("use_fingerprint", false)
            }
        }
        instance = this
    }

    /**
     * Reopens the fingerprint dialog with the password from onBiometricChanged; onPause dismisses
     * it again.
     */
    override fun onResume() {
        super.onResume()
        if (!masterPassword.isEmpty()) {
            val shouldShowFingerprintDialog = Prefs.preferences?.getBoolean("use_fingerprint", false) ?: false
            if (shouldShowFingerprintDialog) {
                fingerprintDialog = BiometricDialog.newInstance(masterPassword)
                fingerprintDialog?.let {
                    BiometricHelper.showDialog(supportFragmentManager, it)
                }
            }
        }
    }

    /**
     * Only a dialog opened while masterPassword is set is dismissed; other dialogs stay across a
     * pause.
     */
    override fun onPause() {
        super.onPause()
        if (fingerprintDialog != null) {
            if (!masterPassword.isEmpty()) {
                fingerprintDialog!!.dismiss()
                fingerprintDialog = null
            }
        }
    }

    /**
     * Only a successful result with lockRequestCode is handled. The returned MASTER_PASSWORD is
     * put in the field and submitted as if typed, so it passes the same lockout and fingerprint
     * checks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            if (requestCode == lockRequestCode && data != null) {
                val mPassword = data.getStringExtra("MASTER_PASSWORD")
                passwordField!!.setText(mPassword)
                submitPassword()
            }
        }
    }

    /**
     * Lets an already open screen switch into lock mode or autofill saving. Only the autofill case
     * replaces the intent, because launchAutofill reads its bundle and package from intent.
     */
    override fun onNewIntent(intent: Intent) {
        if (intent.getBooleanExtra("LOCK", false)) {
            lockMode = true
            Prefs.putString("locked", "")
        }
        if (intent.getBooleanExtra("autofillsave", false)) {
            autofillSave = true
            setIntent(intent)
        }
    }

    /**
     * Leaving starts the MainActivity alias with the EXIT extra, CLEAR_TOP and
     * EXCLUDE_FROM_RECENTS. It then clears the locked flag and instance before finishing.
     */
    override fun onBackPressed() {
        val exitIntent = Intent(this, MainActivity::class.java)
        exitIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        exitIntent.putExtra("EXIT", true)
        startActivity(exitIntent)
        Prefs.putString("locked", "")
        instance = null
        ActivityTransitions.finishAfterTransition(this)
    }

    /**
     * If a biometric handover left masterPassword set and fingerprint login is on, the stored
     * master_password is wiped on destroy.
     */
    override fun onDestroy() {
        instance = null
        if (!masterPassword.isEmpty()) {
            val shouldShowFingerprintDialog = Prefs.preferences?.getBoolean("use_fingerprint", false) ?: false
            if (shouldShowFingerprintDialog) {
                Prefs.putString("master_password", "")
            }
        }
        super.onDestroy()
    }

    /**
     * Called by the login button, the editor action and forgot-password results. Empty input, and
     * any input during a lockout, is ignored without feedback.
     */
    fun submitPassword() {
        passwordField!!.error = null
        val mPassword = passwordField!!.text.toString()
        if (mPassword.isNotEmpty()) {
            if (canSubmit) {
                try {
                    // Set before branching so setLoginSaved knows the password was typed and may
                    // store it for biometric use.
                    biometricPending = true
                    // With fingerprint ticked, login waits for the dialog and continues in
                    // onBiometricConfirmedOrCancelled with the password the dialog returns.
                    if (fingerprintCheck!!.visibility == View.VISIBLE && fingerprintCheck!!.isChecked) {
                        fingerprintDialog = BiometricDialog.newInstance(mPassword)
                        fingerprintDialog?.let {
                            BiometricHelper.showDialog(supportFragmentManager, it)
                        }
                    } else {
                        // Disabled to block repeat submits until a result handler, the shake
                        // listener or UnlockTimerTask enables them again.
                        loginButton!!.isEnabled = false
                        forgotLink!!.isEnabled = false
                        // In lock mode with a stored blob, only that blob is unlocked with the
                        // account's key data; otherwise a full login runs. Either way the outcome
                        // arrives later as an event.
                        if (lockMode && VaultManager.getInstance().accountInfo.blob != null) {
                            val account = VaultManager.getInstance()
                            val blob = account.accountInfo.blob
                            BlobUnlocker.unlock(mPassword, account.accountInfo.keyData,
                                    VaultManager.UnlockCallback(account, blob, mPassword))
                        } else {
                            VaultManager.getInstance().login(mPassword)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * A non-null password continues the login in the same way as submitPassword's non-fingerprint
     * branch. It clears biometricPending so that setLoginSaved does not save the password again. A
     * null password means the dialog was cancelled.
     */
    override fun onBiometricConfirmedOrCancelled(password: String?) {
        if (!(password == null)) {
            loginButton!!.isEnabled = false
            forgotLink!!.isEnabled = false
            try {
                biometricPending = false
                if (lockMode && VaultManager.getInstance().accountInfo.blob != null) {
                    val account = VaultManager.getInstance()
                    val blob = account.accountInfo.blob
                    BlobUnlocker.unlock(password, account.accountInfo.keyData,
                            VaultManager.UnlockCallback(account, blob, password))
                } else {
                    VaultManager.getInstance().login(password)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // A cancel restores the controls and forgets any handed-over password, including its
            // stored copy.
            loginButton!!.isEnabled = true
            forgotLink!!.isEnabled = true
            if (!masterPassword.isEmpty()) {
                masterPassword = ""
                Prefs.putString("master_password", "")
            }
        }
    }

    /**
     * An empty password makes the fingerprint option unusable on this screen: it is unticked,
     * disabled and greyed, and the controls come back. A non-empty password reopens the dialog
     * with it and keeps it for onResume, onPause and onDestroy.
     */
    override fun onBiometricChanged(password: String) {
        if (password.isEmpty()) {
            showSecurityAlertForBiometricChange(findViewById<View>(R.id.root_layout))
            fingerprintCheck!!.isChecked = false
            fingerprintCheck!!.isEnabled = false
            fingerprintCheck!!.checkMarkTintList = ColorStateList.valueOf(ThemeColors.getColor(this, R.color.fs_light_grey))
            loginButton!!.isEnabled = true
            forgotLink!!.isEnabled = true
        } else {
            fingerprintDialog = BiometricDialog.newInstance(password)
            fingerprintDialog?.let {
                BiometricHelper.showDialog(supportFragmentManager, it)
            }
            masterPassword = password
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * On a wrong password, the end of the shake runs animationListener, which clears the field and
     * applies the attempt counter and the lockout.
     */
    @EventHandler
    fun onFaultyPassword(event: FaultyPasswordEvent) {
        val shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake)
        shakeAnimation.setAnimationListener(animationListener)
        passwordField!!.startAnimation(shakeAnimation)
        forgotLink!!.isEnabled = true
        val errorInfo = AnalyticsEvent("error-sign-in", "WRONGMP",
                AnalyticsEvent.Severity.USER, "Incorrect master password.", null)
        AppMeasurement.logSignIn(AppMeasurement.EventState.FAILED, errorInfo, false)
    }

    @EventHandler
    fun onCorrectPassword(event: CorrectPasswordEvent) {
        // In lock mode, success ends here: login choices are saved, autofill starts if requested,
        // the screen finishes, a breach check runs and the vault is marked unlocked. Outside lock
        // mode only the error text is hidden; saving and navigation wait for onEntryServiceOpened.
        if (lockMode) {
            setLoginSaved(event.password)
            if (autofillSave) {
                launchAutofill()
            }
            ActivityTransitions.finishAfterTransition(this)
            val mBreachChecker = ServiceLocator.get(UnseenBreachChecker::class.java) as UnseenBreachChecker
            // GlobalScope is not tied to this activity, so the check keeps running after
            // finishAfterTransition.
            GlobalScope.launch { mBreachChecker.check() }
            VaultManager.getInstance().setUnlocked(true)
        } else {
            val incorrectTxt = findViewById<View>(R.id.incorrect_txt)
            incorrectTxt.visibility = View.INVISIBLE
        }
        if (fingerprintCheck!!.isChecked) {
        }
        if (!masterPassword.isEmpty()) {
            masterPassword = ""
        }
        AppMeasurement.logSignIn(AppMeasurement.EventState.COMPLETED)
    }

    /**
     * Reads the current intent, which onNewIntent replaces for autofill saves, and passes on its
     * autofilldata bundle and package.
     */
    private fun launchAutofill() {
        val bundle = intent.getBundleExtra("autofilldata")
        val launchAutofill = Intent(this, AutofillActivity::class.java)
        launchAutofill.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        launchAutofill.putExtra("autofill", true)
        launchAutofill.putExtra("package", intent.getStringExtra("package"))
        launchAutofill.putExtra("autofilldata", bundle)
        startActivity(launchAutofill)
    }

    /**
     * Only the FAIL_DECRIPT reason, matched in any letter case, is handled: the user is told the
     * data is corrupted, the vault is cleared and the screen closes. Other reasons are ignored.
     */
    @EventHandler
    fun onFailtoDecriptLocaldata(event: DecryptionFailedEvent) {
        if (!event.reason.isEmpty()) {
            if (event.reason.equals("FAIL_DECRIPT", ignoreCase = true)) {
                Toast.makeText(applicationContext, getString(R.string.ios_sync_dlg_desc_corrupted_data), Toast.LENGTH_LONG).show()
                VaultManager.getInstance().clear()
                ActivityTransitions.finishAfterTransition(this)
            }
        }
    }

    /**
     * Outside lock mode this is the success path. Once the entry service exists, the login choices
     * for the typed password are saved, and then either autofill launches or the logo shrinks.
     */
    @EventHandler
    fun onEntryServiceOpened(event: EntryServiceOpenedEvent) {
        if (!lockMode && VaultManager.getInstance().entryService != null) {
            setLoginSaved(passwordField!!.text.toString())
            if (autofillSave) {
                launchAutofill()
                finish()
            } else {
                // Shrinks the logo to nothing around its centre over 600 ms. fillAfter keeps it
                // hidden until LogoAnimationListener moves on.
                val scale = ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                scale.duration = 600L
                scale.fillAfter = true
                scale.setAnimationListener(LogoAnimationListener(this))
                logoImage!!.startAnimation(scale)
            }
        }
    }

    /**
     * Stores the login choices after success. A visible remember-me stores the encoded password or
     * clears it. Otherwise the fingerprint option's state is stored, and the stored password is
     * cleared if that option is off.
     */
    private fun setLoginSaved(masterPassword: String) {
        if (rememberMeCheck!!.visibility == View.VISIBLE) {
            Prefs.putBoolean("rememberMe", rememberMeCheck!!.isChecked)
            if (!rememberMeCheck!!.isChecked) {
                Prefs.putString("master_password", "")
            } else {
                Prefs.putString("master_password", Identifiers.encode(masterPassword))
            }
        } else {
            if (fingerprintCheck!!.visibility == View.VISIBLE) {
                Prefs.putBoolean("use_fingerprint", fingerprintCheck!!.isChecked)
                if (!fingerprintCheck!!.isChecked) {
                    Prefs.putString("master_password", "")
                }
                // Only a typed password is stored under a new biometric cipher. If no cipher is
                // created or the save fails, the biometric key is reset.
                if (biometricPending) {
                    val cipher = BiometricHelper.createCipher(masterPassword)
                    if (cipher == null) {
                        SecurityUtils.resetBiometricKey()
                    } else {
                        if (!BiometricHelper.savePassword(cipher, masterPassword)) {
                            SecurityUtils.resetBiometricKey()
                        }
                    }
                }
            }
        }
        // Clears the locked flag set by loadContentViews.
        val b = Prefs.getString("locked")
        if (!b.isEmpty()) {
            Prefs.putString("locked", "")
        }
    }

    /**
     * Opens the MainActivity alias with a clip reveal that grows from the centre of rootLayout (a
     * 1080×1920 layout gives 540, 960), then schedules the auto-lock.
     */
    internal fun openGenerator() {
        val generatorIntent = Intent(this, MainActivity::class.java)
        generatorIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        val midX = rootLayout!!.width / 2
        val midY = rootLayout!!.height / 2
        val opts = LaunchOptions.makeClipRevealAnimation(rootLayout!!, midX, midY, 0, 0).toBundle()
        ActivityTransitions.startActivity(this, generatorIntent, opts)
        TimeLock.scheduleLock(TimeLock.getLockDuration())
    }

    fun showPassword(view: View) {
        // InputType flags form a bitmask: PASSWORD is 0x80 and VISIBLE_PASSWORD is 0x90. A hidden
        // field (0x81) masked with 0x90 gives 0x80, so it becomes visible. A visible field (0x91)
        // gives 0x90 and goes back to hidden.
        if (passwordField!!.inputType and InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            passwordField!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            showPasswordIcon!!.setImageResource(R.drawable.ic_visibility_grey_500_18dp)
        } else {
            passwordField!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            showPasswordIcon!!.setImageResource(R.drawable.ic_visibility_off_grey_500_18dp)
        }
        if (passwordField!!.length() > 0) {
            passwordField!!.setSelection(passwordField!!.text.length)
        }
    }

    /**
     * Hides the forgot link and sets the flag directly instead of waiting for the layout listener;
     * "input_method" is the name of the input method service.
     */
    private fun showKeyboard() {
        forgotLink!!.visibility = View.GONE
        keyboardVisible = true
        val imm = getSystemService("input_method") as InputMethodManager
        imm.showSoftInput(passwordField, 0)
    }

    /**
     * Explains remember-me or fingerprint. msg must be a string resource that takes one format
     * argument, which is filled with the app title.
     */
    private fun showLockDialog(msg: Int) {
        val builder = AlertDialog.Builder(this)
        // Inflated with rootLayout only for its layout params; the view is not attached to it.
        val content = layoutInflater.inflate(R.layout.dialog_lock_explanation, rootLayout, false)
        builder.setView(content)
        val dialog = builder.create()
        // Hyphens become non-breaking hyphens and spaces become no-break spaces, so the title is
        // not split across lines inside the message.
        val appTitle = "ID PROTECTION".replace('-', '‑').replace(' ', '\u00A0')
        (content.findViewById<View>(R.id.lock_message) as TextView).text = resources.getString(msg,
                appTitle)
        (content.findViewById<View>(R.id.btn_ok) as Button).setOnClickListener(DialogDismissListener(this, dialog))
        dialog.show()
    }

    companion object {
        /**
         * Set at the end of loadContentViews and cleared on back press and on destroy.
         */
        var instance: LoginActivity? = null
        /**
         * rootLayout height at the moment the layout listener took its baseline.
         */
        private var lastHeight: Int = 0

        // Runs after the logo animation: starts the upgrade flow or opens the main screen, then finishes the login screen.
        internal fun showMasterPasswordSection(activity: LoginActivity) {
            // A missing idp_full_enable counts as enabled. The upgrade flow starts only when the
            // feature is disabled or no operator_license is stored, and user_guide_idp is still
            // empty. Every other case opens the main screen.
            val fullEnabled = Prefs.preferences?.getBoolean("idp_full_enable", true) ?: true
            if (!fullEnabled || Prefs.getString("operator_license").isEmpty()) {
                if (Prefs.getString("user_guide_idp").isEmpty()) {
                    AppMeasurement.logEvent("key_idp_upgrade_flow_start", null, null, true)
                    Prefs.putBoolean("idp_upgrade_process", true)
                    activity.startActivity(Intent(activity, UpgradeActivity::class.java))
                } else {
                    activity.openGenerator()
                }
            } else {
                activity.openGenerator()
            }
            ActivityTransitions.finishAfterTransition(activity)
        }
    }
}
