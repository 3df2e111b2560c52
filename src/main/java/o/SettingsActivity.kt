/*
 * Shows the settings screen: loadContentViews wires each row to its destination activity or click
 * listener and fills in the current time-lock label. The time-lock row opens a context menu whose
 * choice is stored as a code from 0 to 6 under "time_lock" and echoed in timeLockView. The header
 * shows the account or settings string depending on the stored "idp_main_view" code, set on load
 * and again when a dialog this activity listens to is dismissed. Every resume starts a
 * BackendSyncTask in GlobalScope.
 */
package o

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.view.autofill.AutofillManager
import android.widget.TextView
import app.AppPreferences
import app.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class SettingsActivity : BaseActivity(), DialogInterface.OnDismissListener {
    override val contentView: Int
        get() = R.layout.settings
    /**
     * Assigned in loadContentViews; onContextItemSelected writes to it, so that method relies on
     * loadContentViews having run first.
     */
    private lateinit var timeLockView: TextView

    override val upstreamViewName: String?
        get() = "Settings View"

    override fun loadContentViews() {
        findViewById<View>(R.id.settings_floating_setup_button_container).setOnClickListener {
            startActivity(Intent(this, FloatingSetupActivity::class.java))
        }
        findViewById<View>(R.id.settings_privacy_setting_button_container).setOnClickListener {
            startActivity(Intent(this, PrivacySettingsActivity::class.java))
        }
        findViewById<View>(R.id.settings_app_difference_viewer_button_container).setOnClickListener {
            startActivity(Intent(this, AppDifferenceViewerActivity::class.java))
        }
        val keyboardContainer = findViewById<View>(R.id.settings_keyboard_button_container)
        // The SDK check comes first so AutofillManager is only looked up on API 26 and above; the
        // row is hidden when autofill is unavailable or unsupported.
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> keyboardContainer.visibility = View.GONE
            !getSystemService(AutofillManager::class.java).isAutofillSupported -> keyboardContainer.visibility =
                View.GONE
            else -> keyboardContainer.setOnClickListener(AutofillSetupClickListener(this))
        }
        timeLockView = findViewById(R.id.settings_timelock_value_textview)
        val locktime = AppPreferences.getInt("time_lock")
        // A stored -1 leaves the layout's text unchanged; otherwise, for example, a stored 3 shows
        // the one-minute label.
        if (locktime != -1) {
            timeLockView.text = resources.getString(timeLockLabel(locktime))
        }
        findViewById<View>(R.id.settings_timelock_button_container).setOnClickListener { v: View ->
            registerForContextMenu(v)
            openContextMenu(v)
        }
        updateTitle()
        findViewById<View>(R.id.settings_faq_button_container).setOnClickListener(FaqClickListener(this))
        findViewById<View>(R.id.settings_unlink_button_container).visibility = View.VISIBLE
        findViewById<View>(R.id.settings_unlink_button).setOnClickListener(
            OpenUrlClickListener(
                this,
                "https://account.example/portal/delete-user/confirmation"
            )
        )
    }

    private fun updateTitle() {
        val headerLabel = findViewById<TextView>(R.id.settings_header_textview)
        if (HttpClient.fromCode(AppPreferences.getInt("idp_main_view")) == HttpClient.IDP_FRAGMENT) {
            headerLabel.text = resources.getString(R.string.account)
        } else {
            headerLabel.text = resources.getString(R.string.settings)
        }
    }

    override fun onResume() {
        super.onResume()
        val cacheProvider = CacheProvider(this)
        val omaFlow = BackendComponents().omaFlow
        // GlobalScope is not cancelled with this activity, so the sync keeps running after the
        // screen finishes.
        GlobalScope.launch(
            block = BackendSyncTask(omaFlow.value, cacheProvider, null) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, view, menuInfo)
        if (view.id == R.id.settings_timelock_button_container) {
            menuInflater.inflate(R.menu.timelock, menu)
            val currentTimelock = AppPreferences.getInt("time_lock")
            if (currentTimelock != -1) {
                val label = resources.getString(timeLockLabel(currentTimelock))
                // Checks the first item whose title equals the stored label ignoring case, e.g.
                // stored 4 checks the five-minutes item; if no title matches, nothing is checked.
                for (i in 0 until menu.size()) {
                    val menuItem = menu.getItem(i)
                    if (menuItem.title.toString().equals(label, ignoreCase = true)) {
                        menuItem.isChecked = true
                        break
                    }
                }
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Marked checked before the id is examined, so even ids passed on to the superclass get
        // checked.
        item.isChecked = true
        // Codes written here match timeLockLabel, so choices round-trip: picking fifteen minutes
        // stores 5, which timeLockLabel(5) turns back into the fifteen-minutes label.
        when (item.itemId) {
            R.id.time_lock_never -> {
                AppPreferences.putInt("time_lock", 0)
                timeLockView.setText(item.title)
                return true
            }
            R.id.time_lock_immediately -> {
                AppPreferences.putInt("time_lock", 1)
                timeLockView.setText(item.title)
                return true
            }
            R.id.time_lock_30_seconds_after_screen_locks -> {
                AppPreferences.putInt("time_lock", 2)
                timeLockView.setText(item.title)
                return true
            }
            R.id.time_lock_1_minute -> {
                AppPreferences.putInt("time_lock", 3)
                timeLockView.setText(item.title)
                return true
            }
            R.id.time_lock_5_minutes -> {
                AppPreferences.putInt("time_lock", 4)
                timeLockView.setText(item.title)
                return true
            }
            R.id.time_lock_15_minutes -> {
                AppPreferences.putInt("time_lock", 5)
                timeLockView.setText(item.title)
                return true
            }
            R.id.time_lock_1_hour -> {
                AppPreferences.putInt("time_lock", 6)
                timeLockView.setText(item.title)
                return true
            }
            else -> return super.onContextItemSelected(item)
        }
    }

    override fun onDismiss(di: DialogInterface) {
        // Refreshes the header, since the stored "idp_main_view" code may have changed while the
        // dialog was open.
        updateTitle()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val bottomButton = findViewById<View>(R.id.settings_bottom_button)
        // The safe call skips setMargins when the layout has no view with this id.
        bottomButton?.let { setMargins(it) }
    }

    companion object {
        @JvmStatic
        fun showText(view: TextView?, label: String?) {
            // A null view is a no-op; a null or empty label hides the view rather than showing
            // blank text.
            if (view == null) {
                return
            }
            if (!TextUtils.isEmpty(label)) {
                view.visibility = View.VISIBLE
                view.text = label
            } else {
                view.visibility = View.GONE
            }
        }

        /**
         * An unknown code shows the 30-seconds label; code 2 maps to the screen-lock variant.
         */
        private fun timeLockLabel(currentTimelock: Int): Int {
            // For example, an unknown code such as 7 falls to the else branch and gets the
            // time_lock_30_seconds label, while 2 gets the separate after-screen-locks label.
            return when (currentTimelock) {
                0 -> R.string.time_lock_never
                1 -> R.string.time_lock_immediately
                2 -> R.string.time_lock_30_seconds_after_screen_locks
                3 -> R.string.time_lock_1_minute
                4 -> R.string.time_lock_5_minutes
                5 -> R.string.time_lock_15_minutes
                6 -> R.string.time_lock_1_hour
                else -> R.string.time_lock_30_seconds
            }
        }
    }
}
