/*
 * Base screen that sets up shared behaviour in onCreate: it inflates the subclass layout, fixes
 * orientation by device type, installs the toolbar with an up button, turns off autofill and
 * finally calls loadContentViews. onResume registers with the event bus and logs the view name.
 * onPause extends the lock helper's pause time when locking is on and leaves the bus unless a
 * progress dialog is showing, and onDestroy unregisters if still registered. The isRegister flag
 * keeps register and unregister calls paired. It also offers toasts, snackbars, a single progress
 * dialog and fragment loading into R.id.fragment.
 */
package app

import android.annotation.TargetApi
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity as SupportActivity
import androidx.appcompat.widget.Toolbar as AppToolbar
import androidx.core.app.NavUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction

import core.SessionStore
import o.AppMeasurement
import o.TimeLock as LockHelper

import com.telteno.key.common.internal.BusProvider
import com.google.android.material.snackbar.Snackbar

abstract class BaseActivity : SupportActivity() {

    /**
     * At most one dialog is tracked: showProgressDialog replaces it, dismissProgressDialog clears
     * it, and onPause checks it before leaving the bus.
     */
    private var progress: ProgressDialog? = null
    /**
     * True while registered with the bus; it guards against registering or unregistering twice.
     */
    private var isRegister: Boolean = false

    private val lockHelper: LockHelper
    /**
     * When subclasses set this, onPause records a pause time with the lock helper.
     */
    protected var isLockEnabled: Boolean = false
    var log: ActivityLog

    init {
        lockHelper = LockHelper
        log = ActivityLog(this)
    }

    /**
     * Layout resource inflated by setContentView when hasCustomLayout returns true.
     */
    protected abstract val contentView: Int

    /**
     * When non-null, onResume logs this name as a view.
     */
    protected abstract val upstreamViewName: String?

    protected open val isProgressDialogShowing: Boolean
        get() = if (progress != null) progress!!.isShowing else false

    /**
     * Subclasses return false to skip inflating contentView in onCreate.
     */
    protected open fun hasCustomLayout(): Boolean {
        return true
    }

    /**
     * Called last in onCreate, after the layout, toolbar and autofill setup, so views can be
     * looked up here.
     */
    protected abstract fun loadContentViews()

    protected open fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_LONG)
            .show()
    }

    /**
     * Colours the message when the toast has a default view; otherwise it is shown uncoloured.
     */
    protected open fun showErrorToast(text: String) {
        val toast = Toast.makeText(this, text, Toast.LENGTH_LONG)
        (toast.view?.findViewById<TextView>(android.R.id.message))?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.cyan
            )
        )
        toast.show()
    }

    open fun showErrorSnackbar(parentView: View, text: String, duration: Int) {
        // The LENGTH_LONG given here is replaced by the duration argument just before show.
        val snackbar = Snackbar.make(parentView, text, Snackbar.LENGTH_LONG)
        val textView =
            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.cyan
            )
        )
        // Allows up to six lines, so longer messages are not cut at the default limit.
        textView.maxLines = 6
        snackbar.setDuration(duration).show()
    }

    open fun getSnackbarView(): View? {
        // Returns null when the current layout has no view with this id.
        return findViewById<View>(R.id.snackbarPosition)
    }

    /**
     * Same as showErrorSnackbar, but with light gray text.
     */
    open fun showSnackbar(parentView: View, text: String, duration: Int) {
        val snackbar = Snackbar.make(parentView, text, Snackbar.LENGTH_LONG)
        val textView =
            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.light_gray
            )
        )
        textView.maxLines = 6
        snackbar.setDuration(duration).show()
    }

    open fun showProgressDialog(title: Int, msg: String?, style: Int) {

        // A style of 0 selects the app's AlertDialogStyle theme.
        if (style == 0) {
            progress =
                ProgressDialog(this, R.style.AlertDialogStyle)
        } else {
            progress = ProgressDialog(this, style)
        }
        // A title of 0 means no title is set.
        if (title != 0)
            progress!!.setTitle(title)
        progress!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        // The dialog cannot be cancelled, so it stays up until dismissProgressDialog runs.
        progress!!.setCancelable(false)
        progress!!.setMessage(msg)
        progress!!.show()
    }

    open fun dismissProgressDialog() {
        // Only a showing dialog is dismissed and dropped; one that is created but hidden stays
        // referenced.
        if (progress != null && progress!!.isShowing) {
            progress!!.dismiss()
            progress = null
        }
    }

    protected open fun showSecurityAlertForBiometricChange(layout: View?) {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        // layout serves only as the parent for layout params; the inflated view is not attached to
        // it.
        val alertView = inflater.inflate(
            R.layout.dialog_alert_show,
            layout as ViewGroup?, false
        )
        builder.setView(alertView)
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)

        val bodyText =
            alertView.findViewById<TextView>(R.id.alert_content)
        var appName = resources.getString(R.string.app_name)
        // Replacing hyphens and spaces with non-breaking ones keeps the app name on one line when
        // the message wraps.
        appName = appName.replace('-', '\u2011') // non-breaking hyphen
        appName = appName.replace(' ', '\u00A0')
        bodyText.text = resources.getString(
            R.string.fingerprint_changed,
            appName
        )
        // Line spacing multiplier of 1.5, with no extra points.
        bodyText.setLineSpacing(0f, 1.5f)
        val okButton = alertView.findViewById<View>(R.id.alert_ok)
        okButton.setOnClickListener { alertDialog.dismiss() }
        alertDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView()
        // Tablets may rotate freely; every other device is held in portrait.
        if (resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val toolbar = findViewById<AppToolbar>(R.id.toolbar)
        // Layouts without R.id.toolbar get no action bar setup.
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
        }

        // importantForAutofill needs API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            disableAutoFill()
        }

        loadContentViews()
    }

    protected open fun setContentView() {
        if (hasCustomLayout()) {
            setContentView(contentView)
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun disableAutoFill() {
        // Excludes the decor view and every descendant, which is the whole window, from autofill.
        window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
    }

    override fun onPause() {
        if (isLockEnabled) {
            // Example: with no stored pause time, pauseTime becomes 5000 (or 30000 for the named
            // class) and max(5000, 0) stores 5000; with a stored 8000, max(8000, 8000) keeps 8000.
            var pauseTime: Long = lockHelper.pauseTime()
            // fall back to a default when no pause time is set
            if (lockHelper.pauseTime() == 0L) {
                pauseTime = 5000
                try {
                    // Only an activity whose class is exactly this named class gets 30000; if the
                    // class cannot be found, the 5000 value stands.
                    if (javaClass.equals(Class.forName("o.FileUtility\$TargetNotWriteableException")))
                        pauseTime = 30000
                } catch (e: ClassNotFoundException) {
                }
            }

            lockHelper.setPauseTime(
                Math.max(
                    pauseTime,
                    lockHelper.pauseTime()
                )
            )
        }

        // The activity stays registered on the bus while a progress dialog is showing.
        if ((progress == null || !progress!!.isShowing()) && isRegister) {
            BusProvider.getInstance().unregister(this)
            isRegister = false
        }
        super.onPause()
    }

    override fun onResume() {
        // The lock timer is reset before bus registration and view logging.
        lockHelper.resetTimer()
        if (!isRegister) {
            BusProvider.getInstance().register(this)
            isRegister = true
        }
        super.onResume()
        val viewName = upstreamViewName
        if (viewName != null) {
            AppMeasurement.logView(viewName)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // Runs only when there is neither a token nor a session.
        if (SessionStore.get().token == null && !SessionStore.get().hasSession()) {
            // Stays -1 when preferences are missing or hold no stored id.
            var processId = -1
            if (AppPreferences.preferences != null) {
                processId = AppPreferences.preferences!!
                    .getInt("app_process_id", -1)
            }
            // A stored id that differs from the current process id means the process was recreated
            // since it was saved, so the activity finishes instead of restoring.
            if (processId != android.os.Process.myPid()) {
                try {
                    // Only these two classes open ActivityMain first; CLEAR_TOP closes activities
                    // above an existing instance of it.
                    if (javaClass.equals(Class.forName("o.generatePassword")) || (javaClass.equals(
                            Class.forName("o.copyPassword")
                        ))
                    ) {
                        val mainIntent = Intent(this, Class.forName("com.telteno.key.mainscreens.ActivityMain"))
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        super.startActivity(mainIntent)
                    }
                } catch (e: ClassNotFoundException) {
                }

                // Returning here skips super.onRestoreInstanceState, so no saved view state is
                // restored.
                finish()
                return
            }
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Sets the left and right margins to activity_horizontal_margin and the top and bottom to
     * zero; views without margin params are left alone.
     */
    open fun setMargins(layout: View) {
        if (layout.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = layout.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(
                resources.getDimension(R.dimen.activity_horizontal_margin).toInt(),
                0,
                resources.getDimension(R.dimen.activity_horizontal_margin).toInt(),
                0
            )
            layout.requestLayout()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        try {
            // Every class except this named one reapplies margins to contentPanel after a
            // configuration change; if the class lookup fails, no margins are applied.
            if (javaClass != Class.forName("o.generatePassword")) {
                val parentLayout = findViewById<View>(R.id.contentPanel)
                if (parentLayout != null) {
                    setMargins(parentLayout)
                }
            }
        } catch (e: ClassNotFoundException) {
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Goes to the parent activity declared for this one.
                NavUtils.navigateUpFromSameTask(this)

                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    open fun loadFragment(fragment: BaseFragment?) {
        if (fragment == null) {
            return
        }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Looks up the tag the fragment computes for this activity; a fragment already added under
        // that tag is reused in place of the new one.
        val fragmentPrevious = fragmentManager
            .findFragmentByTag(fragment.tagFor(this))
        if (fragmentPrevious == null) {
            val containerId = R.id.fragment
            val tag = fragment.tagFor(this)
            if (containerId == 0) {
                throw IllegalArgumentException("Must use non-zero containerViewId")
            }
            transaction.replace(containerId, fragment, tag)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Only a new fragment goes on the back stack; a reused fragment is swapped back in
            // without a back stack entry.
            if (!transaction.isAddToBackStackAllowed) {
                throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
            }
            transaction.addToBackStack(null)
        } else {
            val containerId = R.id.fragment
            val tag = fragment.tagFor(this)
            if (containerId == 0) {
                throw IllegalArgumentException("Must use non-zero containerViewId")
            }
            transaction.replace(containerId, fragmentPrevious, tag)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        }
        // commit runs later on the main thread and throws if the activity has already saved its
        // state.
        transaction.commit()
    }

    /**
     * Always replaces the container with the given fragment, with no lookup by tag and no back
     * stack entry, so pressing back does not return to the previous fragment.
     */
    open fun loadFragmentWithoutBackStack(fragment: BaseFragment?) {
        if (fragment == null) {
            return
        }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val containerId = R.id.fragment
        val tag = fragment.tagFor(this)
        if (containerId == 0) {
            throw IllegalArgumentException("Must use non-zero containerViewId")
        }
        transaction.replace(containerId, fragment, tag)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    override fun onDestroy() {
        // Skipped when onPause has already unregistered.
        if (isRegister) {
            BusProvider.getInstance().unregister(this)
        }
        // Resets the timer, just as onResume does.
        lockHelper.resetTimer()
        super.onDestroy()
    }
}
