/*
 * Robolectric tests that reach the help screens through the app's own clicks. The first goes from
 * generatePassword's drawer to HelpActivity and on to the browser. The others go from
 * HelpActivity's licence row to LicenseActivity, and from SettingsActivity to
 * ContextualHelpActivity. A click only records an intent, so follow reads it, checks its target
 * class and starts that class with the same intent. setUp prepares cleared preferences, the static
 * singletons, a session and Koin; tearDown stops Koin and drops the session.
 */
package o

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import app.AppPreferences
import app.VaultData
import app.VaultManager
import com.telteno.key.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The help screens reached as the app reaches them: the drawer's help row, the licence row, settings' help topics. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h160dp")
class HelpScreensTest {
    /**
     * The application context, used by setUp and by the topic intent built in the last test.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppPreferences.preferences!!.edit().clear().commit()
        AppContextHolder.setContext(context)
        com.telteno.key.common.internal.http.HttpClient.init(context)
        VaultManager.getInstance(context).reset()
        VaultManager.getInstance().session = VaultData()
        startKoin { androidContext(context); modules(getConfigs()) }
    }

    @After
    fun tearDown() {
        stopKoin()
        VaultManager.getInstance().session = null
    }

    /** Starts the activity the given one asked for, as the system would. */
    private inline fun <reified T : android.app.Activity> follow(from: android.app.Activity): T {
        // nextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start.
        val intent = shadowOf(from).nextStartedActivity
        // Fails at once when the click targeted a different screen, before that screen is built.
        assertEquals(T::class.java.name, intent.component!!.className)
        // Passing the recorded intent keeps its extras for the started screen.
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    @Test
    fun drawerHelpRowOpensHelpWhoseSupportLinkOpensTheBrowser() {
        val hub = Robolectric.buildActivity(generatePassword::class.java).setup().get()
        hub.findViewById<View>(R.id.drawer_help).performClick()
        // The main screen closes its drawer first and starts the screen 200 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val help = follow<HelpActivity>(hub)

        // All four link rows show here, including the community and licence rows.
        for (row in listOf(R.id.help_item_product, R.id.help_item_community, R.id.help_item_support, R.id.help_item_license)) {
            assertEquals(View.VISIBLE, help.findViewById<View>(row).visibility)
        }
        val browser = ComponentName("browser", "browser.Browser")
        // Without this browser and its https VIEW filter in the DEFAULT category, the link rows
        // start nothing, as HelpActivityTest shows.
        shadowOf(help.packageManager).addActivityIfNotPresent(browser)
        shadowOf(help.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        help.findViewById<View>(R.id.help_item_support).performClick()
        // Each click's intent is taken off the queue before the next click, so the community check
        // below reads its own intent.
        val view = shadowOf(help).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://www.vendor.example/support"), view.data)

        help.findViewById<View>(R.id.help_item_community).performClick()
        assertEquals(Uri.parse("https://community.vendor.example/en/categories/idprotection"), shadowOf(help).nextStartedActivity.data)
    }

    @Test
    fun licenceRowShowsTheShippedLegalText() {
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        help.findViewById<View>(R.id.help_item_license).performClick()
        val licence = follow<LicenseActivity>(help)

        assertEquals("Licence information", licence.supportActionBar!!.title.toString())
        // Only the start of the brief and of the licence text, plus the Apache licence line, are
        // pinned, so other edits to the shipped text leave the test passing.
        assertTrue(licence.findViewById<TextView>(R.id.license_brief).text.startsWith("ID PROTECTION is built with"))
        val text = licence.findViewById<TextView>(R.id.license_text).text.toString()
        assertTrue(text.startsWith("Open-source software used in this app\n"))
        assertTrue(text.contains("http://www.apache.org/licenses/LICENSE-2.0\n"))
    }

    @Test
    fun settingsHelpRowShowsTheTopicsAndATopicByExtraIsScrolledTo() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The settings FAQ row opens the full topic list, not a single topic.
        settings.findViewById<View>(R.id.settings_faq_button_container).performClick()
        val topics = follow<ContextualHelpActivity>(settings)
        assertEquals("Sync", topics.findViewById<CompHelpTopicView>(R.id.help_topic_sync).findViewById<TextView>(R.id.head).text.toString())
        assertEquals("Master password",
            topics.findViewById<CompHelpTopicView>(R.id.help_topic_master_password).findViewById<TextView>(R.id.head).text.toString())

        // The topic extra carries a view id; the screen expands and scrolls to the topic with that
        // id.
        val intent = Intent(context, ContextualHelpActivity::class.java).putExtra("topic", R.id.help_topic_master_password)
        val help = Robolectric.buildActivity(ContextualHelpActivity::class.java, intent).setup().get()
        val topic = help.findViewById<CompHelpTopicView>(R.id.help_topic_master_password)
        assertEquals(View.VISIBLE, topic.bodyText.visibility)
        // The scroll happens after layout, so the looper runs 50 ms before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // top > 0 ensures the topic is not first, so a scrollY equal to it shows a real scroll
        // rather than the default 0.
        assertTrue(topic.top > 0)
        // The small w320dp-h160dp screen from the class's Config makes the content taller than the
        // ScrollView, so it can scroll that far.
        assertEquals(topic.top, help.findViewById<ScrollView>(R.id.drawer_scroll).scrollY)
    }
}
