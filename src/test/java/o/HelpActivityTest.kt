/*
 * Robolectric tests for HelpActivity's own layout and clicks. They check which help rows show,
 * that the support row opens a browser only when one can handle the link, and that the close
 * button finishes the screen. Each test starts the activity through start after prefs points
 * AppPreferences at the KeyStorage file.
 */
package o

import android.content.Context
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.AppPreferences
import com.telteno.key.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    @Before
    fun prefs() {
        // AppPreferences holds its file in a static field, so each test sets it before the
        // activity is started.
        AppPreferences.preferences = org.robolectric.RuntimeEnvironment.getApplication()
            .getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
    }

    private fun start(): HelpActivity = Robolectric.buildActivity(HelpActivity::class.java).setup().get()

    @Test
    fun showsAboutTextAndTheLinkRows() {
        val activity = start()
        assertEquals("About ID PROTECTION", activity.findViewById<TextView>(R.id.product_text_view).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.help_item_product).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.help_item_support).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.divider_support).visibility)
        // Only the hidden-link row stays GONE while the product and support rows show.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.help_item_hidden_link).visibility)
    }

    @Test
    fun supportRowOpensTheSupportPageInABrowser() {
        val activity = start()
        // The intent the support row is expected to start; only its data is compared below.
        val browse = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/support"))
        // Without a browser the tap starts nothing (no ActivityNotFoundException).
        activity.findViewById<View>(R.id.help_item_support).performClick()
        // Nothing is recorded at all, so the click did not even attempt a start.
        assertNull(shadowOf(activity).nextStartedActivity)

        val browser = ComponentName("browser", "browser.Browser")
        // A browser with an https VIEW filter makes the link resolvable; the DEFAULT category is
        // needed because implicit startActivity intents match only activities that declare it.
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        activity.findViewById<View>(R.id.help_item_support).performClick()
        // Once a handler exists, the same click starts a VIEW intent whose data matches the
        // support link.
        assertEquals(browse.data, shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun closeButtonFinishes() {
        val activity = start()
        activity.findViewById<View>(R.id.close_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
