/*
 * Robolectric tests that start BreachDetailActivity for one email item and one breach, then drive
 * its info fragment's collapsible sections, the resend waiting dialog and the sent confirmation.
 * Every test calls open() first. open() installs the key store, points AppPreferences and
 * AppContextHolder at the test application and starts Koin with getConfigs() before it builds the
 * activity. tearDown stops Koin so that the next test's open() can start it again.
 */
package o

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.AppPreferences
import app.BreachDetailActivity
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.BreachDataType
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.Item
import com.telteno.key.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import stubs.AndroidKeyStoreStandIn

/** The breached item screen on the app's own modules: its info screen's toggles and its dialogs. */
@RunWith(RobolectricTestRunner::class)
class BreachedItemScreenTest {
    /**
     * The Robolectric application serves as the preferences source, the held context, Koin's
     * android context and the intent's context.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    /**
     * Its ref "e1" is the same value the tests pass as the breach's fourth argument. The item is
     * sent both as "item" and as the only involved item.
     */
    private val item = EmailItem("ann@example.com").apply { ref = "e1" }

    private fun open(breach: Breach): BreachDetailActivity {
        // These steps run in this order so the key store and preferences exist before Koin's
        // modules and the activity use them.
        AndroidKeyStoreStandIn.install()
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppContextHolder.setContext(app)
        startKoin { androidContext(app); modules(getConfigs()) }
        // arrayListOf<Item> types the involved_items extra as a list of the base Item type rather
        // than of EmailItem.
        val intent = Intent(app, BreachDetailActivity::class.java).putExtra("item", item).putExtra("breach", breach)
            .putExtra("involved_items", arrayListOf<Item>(item))
        // setup() takes the activity through create, start, resume and visible. The idle that
        // follows runs work posted to the main looper, such as fragment transactions, before the
        // test looks at views.
        val activity = Robolectric.buildActivity(BreachDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun infoHeadersShowAndHideTheirSections() {
        // This is a full, public-paste breach. The info screen is opened from the menu of
        // whichever fragment sits in R.id.fragment.
        val activity = open(Breach(1, "src", SensitiveDataType.EMAIL, "e1", 250, "paste.example", BreachDataType.FULL, "2023-04-05",
            is_public_paste = true))

        activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.onOptionsItemSelected(RoboMenuItem(R.id.info))
        shadowOf(Looper.getMainLooper()).idle()
        // After the idle, the info item has replaced the fragment in the same container, and that
        // fragment is now a JoinGetResponse.
        val info = activity.supportFragmentManager.findFragmentById(R.id.fragment) as JoinGetResponse
        val view = info.requireView()
        val site = view.findViewById<View>(R.id.siteInformation)
        val severity = view.findViewById<View>(R.id.severityInformation)

        // Each header toggles only its own section. A site click shows site while severity stays
        // hidden, a severity click shows severity, and a second click on each hides it again.
        view.findViewById<View>(R.id.site_info_container).performClick()
        assertEquals(View.VISIBLE, site.visibility)
        assertEquals(View.GONE, severity.visibility)
        view.findViewById<View>(R.id.severity_info_container).performClick()
        assertEquals(View.VISIBLE, severity.visibility)
        view.findViewById<View>(R.id.site_info_container).performClick()
        assertEquals(View.GONE, site.visibility)
        view.findViewById<View>(R.id.severity_info_container).performClick()
        assertEquals(View.GONE, severity.visibility)
    }

    @Test
    fun resendShowsTheWaitingDialogUntilTheAnswerComes() {
        // This is a censored breach, on which the screen shows the resend button.
        val activity = open(Breach(1, "src", SensitiveDataType.EMAIL, "e1", 250, "shop.example", BreachDataType.CENSORED, "2023-04-05"))
        activity.findViewById<View>(R.id.breach_resend_button).performClick()
        // single fails the test unless exactly one shown dialog carries the wait_processing
        // message.
        val waiting = ShadowDialog.getShownDialogs().single { it.findViewById<TextView>(R.id.message)?.text == activity.getString(R.string.wait_processing) }
        // The request may already have failed here (nothing answers at idp_base_url): the dialog goes once the answer comes.
        repeat(200) { if (waiting.isShowing) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        // The loop above waits at most 200 × 20 ms, about 4 s, and idles the main looper each
        // round so the answer's callback can dismiss the dialog.
        assertFalse(waiting.isShowing)
    }

    @Test
    fun sentConfirmationNamesTheAddressAndOkClosesTheScreen() {
        val activity = open(Breach(1, "src", SensitiveDataType.EMAIL, "e1", 250, "shop.example", BreachDataType.CENSORED, "2023-04-05"))
        // Constructing the dialog shows it, which is why getLatestDialog finds it straight away.
        BreachedItemFragment.ConfirmationSentDialog(activity, "ann@example.com")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("ann@example.com", dialog.findViewById<TextView>(R.id.email_label).text.toString())
        // OK both dismisses the dialog and finishes the activity that hosts it.
        dialog.findViewById<View>(R.id.ok_button).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
    }
}
