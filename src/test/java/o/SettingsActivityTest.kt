/*
 * Robolectric tests of SettingsActivity, the screens its rows open, and BackendSyncTask's
 * reporting. Each test points AppPreferences at a cleared "KeyStorage" preferences file, so lock
 * times, main view codes and switches start unset. Most activities are built directly with
 * Robolectric, and the screens a row opens are checked through the shadow's next started intent
 * rather than launched.
 */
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
        // Stored lock code 3 shows as "1 minute", and the KEY_FRAGMENT code makes the header read
        // "Settings".
        AppPreferences.putInt("time_lock", 3)
        AppPreferences.putInt("idp_main_view", HttpClient.KEY_FRAGMENT.code)
        val activity = start()
        assertEquals("1 minute", activity.findViewById<TextView>(R.id.settings_timelock_value_textview).text.toString())
        assertEquals("Settings", activity.findViewById<TextView>(R.id.settings_header_textview).text.toString())

        // An unset (or unknown) main view code falls back to the ID protection view: "Account".
        AppPreferences.putInt("idp_main_view", 0)
        // Calling onDismiss with a throwaway dialog makes the activity read the main view
        // preference again, which is how the header changes here.
        activity.onDismiss(android.app.Dialog(activity))
        assertEquals("Account", activity.findViewById<TextView>(R.id.settings_header_textview).text.toString())
    }

    @Test
    fun choosingALockTimeStoresItsCodeAndShowsItsTitle() {
        val activity = start()
        // The menu item carries only an id and a title; selecting it returns true, stores code 5,
        // checks the item and copies its title into the value view.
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
        // nextStartedActivity removes the intent it returns, so each call sees the start caused by
        // the latest click.
        assertEquals(ContextualHelpActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<android.view.View>(R.id.settings_privacy_setting_button_container).performClick()
        assertEquals(PrivacySettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun usageDataSwitchWritesItsPreference() {
        val privacy = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup().get()
        val switch = privacy.findViewById<CompoundButton>(R.id.privacy_send_stats_switch)
        // On cleared preferences the switch starts unchecked; each click flips "sendStats", and
        // each read uses the opposite default so a missing key fails.
        assertFalse(switch.isChecked)
        switch.performClick()
        assertTrue(AppPreferences.preferences!!.getBoolean("sendStats", false))
        switch.performClick()
        assertFalse(AppPreferences.preferences!!.getBoolean("sendStats", true))
    }

    @Test
    fun helpTopicRequestedByIdOpensExpanded() {
        // The "topic" extra is the view id of the help topic to expand.
        val intent = Intent(context, ContextualHelpActivity::class.java).putExtra("topic", R.id.help_topic_sync)
        val help = Robolectric.buildActivity(ContextualHelpActivity::class.java, intent).setup().get()
        val topic = help.findViewById<CompHelpTopicView>(R.id.help_topic_sync)
        assertEquals(android.view.View.VISIBLE, topic.bodyText.visibility)
        assertEquals(help.getString(R.string.help_sync_body_operator, help.getString(R.string.app_name)), topic.bodyText.text.toString())
        // Topics not asked for stay collapsed.
        assertEquals(android.view.View.GONE, help.findViewById<CompHelpTopicView>(R.id.help_topic_master_password).bodyText.visibility)
    }

    @Test
    fun keyboardAndAppDifferenceRowsOpenTheirScreens() {
        val activity = start()
        activity.findViewById<android.view.View>(R.id.settings_floating_setup_button_container).performClick()
        val setup = shadowOf(activity).nextStartedActivity
        assertEquals(FloatingSetupActivity::class.java.name, setup.component!!.className)
        activity.findViewById<android.view.View>(R.id.settings_app_difference_viewer_button_container).performClick()
        val differences = shadowOf(activity).nextStartedActivity
        assertEquals(AppDifferenceViewerActivity::class.java.name, differences.component!!.className)
        // Building the viewer from the very intent settings produced shows that intent is enough
        // to start it.
        Robolectric.buildActivity(AppDifferenceViewerActivity::class.java, differences).setup()
    }

    @Test
    fun keyboardSetupShowsWhetherThisAppsKeyboardIsOn() {
        val setup = Robolectric.buildActivity(FloatingSetupActivity::class.java).setup()
        val status = setup.get().findViewById<TextView>(R.id.floating_setup_status)
        assertEquals(context.getString(R.string.floating_setup_disabled), status.text.toString())

        val imm = context.getSystemService(android.view.inputmethod.InputMethodManager::class.java)
        // The other package's keyboard alone would not count; only this package's SoftKeyboard
        // switches the status to enabled.
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(
            android.view.inputmethod.InputMethodInfo("other.keyboard", "other.keyboard.Ime", "Other", null),
            android.view.inputmethod.InputMethodInfo(context.packageName, "com.telteno.key.autofill.keyboard.SoftKeyboard", "Key", null)
        ))
        // The status is read again on resume, so pause and resume are needed to see the new list.
        setup.pause().resume()
        assertEquals(context.getString(R.string.floating_setup_enabled), status.text.toString())
    }

    @Test
    fun resumeSyncPublishesTheLicenceResultAndReportsOnlyChanges() {
        // With no session token, BackendSyncTask skips the licence check.
        core.SessionStore.get().token = null
        val reported = mutableListOf<Result2<String>>()
        val cache = CacheProvider(context)
        // BackendSyncTask takes the previous result, the cache and a report callback; it publishes
        // to omaFlow, read here through a new BackendComponents, and reports only when the result
        // differs from the previous one.
        kotlinx.coroutines.runBlocking {
            // No session: the licence check is skipped, without any network call.
            BackendSyncTask(null, cache) { reported.add(it) }.invoke(this)
            val first = BackendComponents().omaFlow.value
            assertTrue(first is Result2.Skipped)
            assertEquals(listOf(first), reported)
            // The same result again is published but not reported.
            BackendSyncTask(first, cache) { reported.add(it) }.invoke(this)
            assertEquals(1, reported.size)
        }
    }
}
