/*
 * Runs MonitoredItemActivity and IdpHelpActivity with Koin started from the app's configs, and
 * with the IdP and Doorman servers listening at the app's configured URLs. The doorman field is
 * created with each test instance. tearDown closes it along with the IdP server and stops Koin.
 * The add test types into the add screen the extra opens, waits for the activity to finish, then
 * reads the items the IdP server stored and the result the activity set.
 */
package app

import stubs.DoormanStandIn
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telteno.key.R
import o.AppContextHolder
import o.IdpHelpActivity
import o.getConfigs
import org.koin.android.ext.koin.androidContext
import org.robolectric.RuntimeEnvironment
import stubs.IdpStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The add screen and the help topics; listing, refusals and removal run in MonitoredItemsFlowTest. */
@RunWith(RobolectricTestRunner::class)
class MonitoredItemActivityTest {
    /** The Doorman at the app's DOORMAN_URL grants the IdP API at the app's idp_base_url. */
    private val doorman = DoormanStandIn(RuntimeEnvironment.getApplication().getString(R.string.DOORMAN_URL))
        .grant("idprot", RuntimeEnvironment.getApplication().getString(R.string.idp_base_url))
    private lateinit var idp: IdpStandIn

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(app)
        idp = IdpStandIn(app.getString(R.string.idp_base_url), "client-1")
        // With one e-mail already stored for client-1, the new address becomes the second item.
        idp.add("client-1", "email", "me@example.com")
        startKoin { androidContext(app); modules(getConfigs()) }
    }

    @After
    fun tearDown() {
        doorman.close()
        stopKoin()
        idp.close()
    }

    private fun idleUntil(done: () -> Boolean) {
        // Polls at most 100 times, 20 ms apart (about 2 s). A timeout returns without failing and
        // leaves the failure to the assertions that follow.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun addScreen(): Activity = Robolectric.buildActivity(
        MonitoredItemActivity::class.java,
        Intent().putExtra("add monitor item view", true)
    ).setup().get()

    @Test
    fun addedEmailIsReturnedToTheBreachList() {
        val activity = addScreen()
        // The spaces around the address are typed on purpose: the stored and returned value must
        // come back trimmed.
        activity.findViewById<EditText>(R.id.add_item_value).setText(" new@example.com ")
        activity.findViewById<View>(R.id.add_item_button).performClick()
        idleUntil { activity.isFinishing }

        assertEquals(listOf("me@example.com", "new@example.com"), idp.items("client-1"))
        val result = shadowOf(activity)
        // 201 is the result code the activity sets after a successful add.
        assertEquals(201, result.resultCode)
        assertEquals("new@example.com", result.resultIntent.getStringExtra("Last Added Monitor Item Extra"))
        assertEquals("r2", result.resultIntent.getStringExtra("Last Added Monitor Item Reference"))
    }

    @Test
    fun helpOpensTheRequestedTopic() {
        val activity = Robolectric.buildActivity(
            IdpHelpActivity::class.java,
            Intent().putExtra("topic", R.id.idp_help_topic_breach)
        ).setup().get()
        val topic = activity.findViewById<o.CompHelpTopicView>(R.id.idp_help_topic_breach)
        // Only the topic named by the extra is expanded; another topic's body stays hidden.
        assertEquals(View.VISIBLE, topic.bodyText.visibility)
        assertEquals(View.GONE, activity.findViewById<o.CompHelpTopicView>(R.id.idp_help_topic_add_item).bodyText.visibility)
        assertTrue(topic.bodyText.text.isNotEmpty())
    }
}
