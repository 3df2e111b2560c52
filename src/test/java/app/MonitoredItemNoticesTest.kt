/*
 * Sets MonitoredItemViewModel's LiveData directly from the test, with no server, and checks what
 * the screens show in reply. The view model comes from ViewModelProvider(activity), so it is the
 * activity-scoped instance for that screen. The keystore, preferences, context and Koin are
 * prepared before each test, and Koin is stopped after it. Dialog checks read
 * ShadowDialog.getLatestDialog, so each looks at the most recently opened dialog.
 */
package app

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.PIILimit
import com.telteno.idp.domain.model.PIILimits
import com.telteno.key.R
import o.AppContextHolder
import o.Result2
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
import org.robolectric.shadows.ShadowDialog
import stubs.AndroidKeyStoreStandIn

/**
 * The monitored items' notices on the app's own modules: the list's add action by the licence's allowance,
 * the user error dialog of a refused add, and the breach list's no-action-needed dialog.
 */
@RunWith(RobolectricTestRunner::class)
class MonitoredItemNoticesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppContextHolder.setContext(app)
        startKoin { androidContext(app); modules(getConfigs()) }
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads a text view in the newest dialog; it throws if no dialog was shown or the id is not in
     * it.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun addOpensTheFirstTypeTheLicenceLeavesAnAllowanceFor() {
        val activity = Robolectric.buildActivity(MonitoredItemActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[MonitoredItemViewModel::class.java]
        // What items/list answers: the licence's one e-mail used, one phone number left.
        viewModel.items.value = LimitedItems(emails = linkedMapOf("e1" to EmailItem("ann@example.com").apply { ref = "e1" }),
            pii_limits = PIILimits(emails = PIILimit(1, 1), phone = PIILimit(1, 0)))
        // The e-mail allowance is used 1 of 1 and the phone allowance 0 of 1, so add opens the
        // phone entry, which shows up in the field's hint.
        activity.findViewById<View>(R.id.monitored_items_add).performClick()
        idle()
        assertEquals(activity.getString(R.string.add_monitored_item_phone_hint), activity.findViewById<EditText>(R.id.add_item_value).hint.toString())
    }

    @Test
    fun refusedAddShowsTheUserErrorByItsCode() {
        val intent = Intent(app, MonitoredItemActivity::class.java).putExtra("add monitor item view", true)
        val activity = Robolectric.buildActivity(MonitoredItemActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[MonitoredItemViewModel::class.java]
        // The backend's answer to items/add (HTTP 400 with its error code and message).
        viewModel.added.value = Result2.Failure.Http.BadRequest("item_already_monitored", "ann@example.com")
        // Idling delivers the LiveData change to its observer before the dialog is read.
        idle()
        assertEquals(activity.getString(R.string.error_title_item_cannot_be_added), dialogText(R.id.title))
        // The message is the one carried by the failure, not a fixed string.
        assertEquals("ann@example.com", dialogText(R.id.message))

        // An unknown code with no message falls back to the generic title and message.
        viewModel.added.value = Result2.Failure.Http.BadRequest("unknown_code", null)
        idle()
        assertEquals(activity.getString(R.string.generic_user_error_title), dialogText(R.id.title))
        assertEquals(activity.getString(R.string.generic_user_error_message), dialogText(R.id.message))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        // After OK, the same newest dialog is no longer showing.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun addedItemNeedingNoActionIsToldOnTheBreachList() {
        val host = Robolectric.buildActivity(BreachListHost::class.java).setup().get()
        // What the breach list broadcasts when the added item's check found nothing.
        host.sendBroadcast(Intent("NO_ACTION_NEEDED").putExtra("New monitored item", "ann@example.com"))
        // Idling lets the broadcast reach its receiver before the dialog is read.
        idle()
        // The dialog shows the item taken from the broadcast's extra.
        assertEquals("ann@example.com", dialogText(R.id.email))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }
}
