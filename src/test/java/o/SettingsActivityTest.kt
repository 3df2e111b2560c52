package o

import android.content.Context
import android.content.Intent
import android.widget.CompoundButton
import android.widget.TextView
import app.AppPreferences
import com.telteno.key.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private lateinit var context: Context

    @Before
    fun prefs() {
        context = org.robolectric.RuntimeEnvironment.getApplication()
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppPreferences.preferences!!.edit().clear().commit()
    }

    private fun start(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Test
    fun showsStoredLockTimeAndHeaderForTheMainView() {
        AppPreferences.putInt("time_lock", 3)
        AppPreferences.putInt("idp_main_view", HttpClient.KEY_FRAGMENT.code)
        val activity = start()
        assertEquals("1 minute", activity.findViewById<TextView>(R.id.settings_timelock_value_textview).text.toString())
        assertEquals("Settings", activity.findViewById<TextView>(R.id.settings_header_textview).text.toString())

        // An unset (or unknown) main view code falls back to the ID protection view: "Account".
        AppPreferences.putInt("idp_main_view", 0)
        activity.onDismiss(android.app.Dialog(activity))
        assertEquals("Account", activity.findViewById<TextView>(R.id.settings_header_textview).text.toString())
    }

    @Test
    fun choosingALockTimeStoresItsCodeAndShowsItsTitle() {
        val activity = start()
        val item = RoboMenuItem(R.id.time_lock_15_minutes).apply { title = "15 minutes" }
        assertTrue(activity.onContextItemSelected(item))
        assertEquals(5, AppPreferences.getInt("time_lock"))
        assertTrue(item.isChecked)
        assertEquals("15 minutes", activity.findViewById<TextView>(R.id.settings_timelock_value_textview).text.toString())
    }

    @Test
    fun rowsOpenHelpTopicsAndPrivacySettings() {
        val activity = start()
        activity.findViewById<android.view.View>(R.id.settings_faq_button_container).performClick()
        assertEquals(ContextualHelpActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<android.view.View>(R.id.settings_privacy_setting_button_container).performClick()
        assertEquals(PrivacySettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun usageDataSwitchWritesItsPreference() {
        val privacy = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup().get()
        val switch = privacy.findViewById<CompoundButton>(R.id.privacy_send_stats_switch)
        assertFalse(switch.isChecked)
        switch.performClick()
        assertTrue(AppPreferences.preferences!!.getBoolean("sendStats", false))
        switch.performClick()
        assertFalse(AppPreferences.preferences!!.getBoolean("sendStats", true))
    }

    @Test
    fun helpTopicRequestedByIdOpensExpanded() {
        val intent = Intent(context, ContextualHelpActivity::class.java).putExtra("topic", R.id.help_topic_sync)
        val help = Robolectric.buildActivity(ContextualHelpActivity::class.java, intent).setup().get()
        val topic = help.findViewById<CompHelpTopicView>(R.id.help_topic_sync)
        assertEquals(android.view.View.VISIBLE, topic.bodyText.visibility)
        assertEquals(help.getString(R.string.help_sync_body_operator, help.getString(R.string.app_name)), topic.bodyText.text.toString())
        // Topics not asked for stay collapsed.
        assertEquals(android.view.View.GONE, help.findViewById<CompHelpTopicView>(R.id.help_topic_master_password).bodyText.visibility)
    }
}
