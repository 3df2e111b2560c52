/*
 * Uses the BaseActivity hooks: contentView names the layout, upstreamViewName gives the base class
 * this screen's name, and loadContentViews wires the two buttons. The status line is set in
 * onResume rather than at load, asking InputMethodManager each time whether a keyboard from this
 * package is enabled.
 */
package o

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.BaseActivity

/** Keyboard ("floating") setup from Settings: shows whether this app's keyboard is on, opens the system keyboard list and the keyboard picker. */
class FloatingSetupActivity : BaseActivity() {
    override val contentView: Int
        get() = R.layout.activity_floating_setup

    override val upstreamViewName: String?
        get() = "Floating Setup View"

    override fun loadContentViews() {
        findViewById<View>(R.id.floating_setup_enable_button).setOnClickListener {
            val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
            // Some devices have no keyboard settings screen; then the button does nothing.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }
        findViewById<View>(R.id.floating_setup_choose_button).setOnClickListener {
            // The picker lists only keyboards the user has already enabled.
            getSystemService(InputMethodManager::class.java).showInputMethodPicker()
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, as the user turns the keyboard on in the system screen.
        findViewById<TextView>(R.id.floating_setup_status).setText(
            if (isKeyboardEnabled()) R.string.floating_setup_enabled else R.string.floating_setup_disabled
        )
    }

    /** True when one of the enabled keyboards belongs to this app. */
    fun isKeyboardEnabled(): Boolean =
        getSystemService(InputMethodManager::class.java).enabledInputMethodList.any { it.packageName == packageName }
}
