/*
 * Shows one switch bound to the sendStats preference. It starts from the stored value, or false
 * when preferences are unavailable or the key is absent. Each toggle then writes the preference
 * and switches analytics collection together.
 */
package o

import android.widget.CompoundButton
import app.AppPreferences
import app.BaseActivity

/** Privacy settings: the switch for sending anonymous usage data ("sendStats", as the EULA screen stores it). */
class PrivacySettingsActivity : BaseActivity() {
    override val contentView: Int
        get() = R.layout.privacy_settings

    override val upstreamViewName: String?
        get() = "Privacy Settings View"

    override fun loadContentViews() {
        val usageSwitch = findViewById<CompoundButton>(R.id.privacy_send_stats_switch)
        // The checked state is set before the listener is attached, so opening the screen writes
        // nothing.
        usageSwitch.isChecked = AppPreferences.preferences?.getBoolean("sendStats", false) ?: false
        usageSwitch.setOnCheckedChangeListener { _, checked ->
            // Stored for the next start and applied to the running analytics at once.
            AppPreferences.putBoolean("sendStats", checked)
            AppMeasurement.setCollectionEnabled(checked)
        }
    }
}
