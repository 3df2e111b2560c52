/*
 * Walks the list and add screens against an IdP server that enforces the limits set in setUp.
 * Answers arrive asynchronously, so every step waits with idleUntil on what the list shows. add
 * opens an add screen from a list button, types a value and submits, and leaves the waiting to the
 * caller. The single test adds items, checks two refusals and the lock, removes one, then builds a
 * new activity to show the list is loaded again.
 */
package app

import stubs.DoormanStandIn
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.telteno.key.R
import o.AppContextHolder
import o.getConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.IdpStandIn

/** Monitored items through the list and add screens against the IdP backend stand-in at the app's idp_base_url (licence: 2 e-mails, 1 phone). */
@RunWith(RobolectricTestRunner::class)
class MonitoredItemsFlowTest {
    /** The Doorman at the app's DOORMAN_URL grants the IdP API at the app's idp_base_url. */
    private val doorman = DoormanStandIn(RuntimeEnvironment.getApplication().getString(R.string.DOORMAN_URL))
        .grant("idprot", RuntimeEnvironment.getApplication().getString(R.string.idp_base_url))
    private lateinit var idp: IdpStandIn

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(app)
        // Limits of 2 e-mails and 1 phone for the default client make a second phone number, and
        // any add after three items, run into the limit.
        idp = IdpStandIn(app.getString(R.string.idp_base_url), "default").limit("default", "emails", 2).limit("default", "phone", 1)
        startKoin {
            androidContext(app)
            modules(getConfigs())
        }
    }

    @After
    fun tearDown() {
        doorman.close()
        stopKoin()
        idp.close()
    }

    private fun idleUntil(done: () -> Boolean) {
        // Polls up to 200 rounds 20 ms apart (about 4 s). A timeout returns without failing and
        // leaves the check to the next assertion.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun shown(activity: android.app.Activity): List<String> {
        // A screen without the rows layout, such as the add screen, counts as showing no items.
        val rows = activity.findViewById<LinearLayout>(R.id.monitored_items_rows) ?: return emptyList()
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.monitored_item_value).text.toString() }
    }

    private fun add(activity: android.app.Activity, button: Int, value: String) {
        activity.findViewById<View>(button).performClick()
        // Idling lets the add screen's fragment attach before its field and button are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.add_item_value).setText(value)
        activity.findViewById<View>(R.id.add_item_button).performClick()
    }

    @Test
    fun itemsAreAddedListedRemovedAndKeptAcrossARestart() {
        val list = Robolectric.buildActivity(MonitoredItemActivity::class.java).setup()
        val activity = list.get()
        add(activity, R.id.monitored_items_add, "Ann@Example.com")
        idleUntil { shown(activity) == listOf("ann@example.com") }
        add(activity, R.id.monitored_items_add, "bob@example.com")
        idleUntil { shown(activity).size == 2 }
        add(activity, R.id.monitored_items_add_phone, "+1 555-0100")
        idleUntil { shown(activity).size == 3 }
        // The number is listed masked to its last four digits, while the server keeps it as bare
        // digits, 15550100.
        assertEquals(listOf("ann@example.com", "bob@example.com", "***0100"), shown(activity))

        // A second number is past the licence's one phone number, and an invalid number is refused as typed.
        for ((refused, why) in listOf("+1 555-0101" to R.string.add_monitored_item_limit, "not a number" to R.string.add_monitored_item_failed)) {
            // Each refusal must keep the add screen open with its error text showing.
            add(activity, R.id.monitored_items_add_phone, refused)
            val error = activity.findViewById<TextView>(R.id.add_item_error)
            idleUntil { error.visibility == View.VISIBLE }
            assertEquals(activity.getString(why), error.text.toString())
            // Popping the back stack leaves the add screen and returns to the list, which still
            // has three items.
            activity.supportFragmentManager.popBackStack()
            idleUntil { shown(activity).size == 3 }
        }
        assertEquals(listOf("ann@example.com", "bob@example.com", "15550100"), idp.items("default"))
        // With every allowance used, the list's add shows the lock instead of an add screen.
        activity.findViewById<View>(R.id.monitored_items_add).performClick()
        // With 2 of 2 e-mails and 1 of 1 phone used, add brings up a dialog instead of an add
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.add_monitored_item_locked),
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss()

        val rows = activity.findViewById<LinearLayout>(R.id.monitored_items_rows)
        rows.getChildAt(0).findViewById<View>(R.id.monitored_item_remove).performClick()
        idleUntil { shown(activity).size == 2 }
        // The first activity is destroyed before a new one is built, so the restarted list can
        // only get its rows from a new load.
        list.pause().stop().destroy()

        val restarted = Robolectric.buildActivity(MonitoredItemActivity::class.java).setup().get()
        idleUntil { shown(restarted).size == 2 }
        assertEquals(listOf("bob@example.com", "***0100"), shown(restarted))
    }
}
