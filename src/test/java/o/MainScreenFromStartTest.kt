/*
 * Drives the app in Robolectric from its launch intent through login to the generatePassword main
 * screen, then works the list, the drawer, the entry screens and settings as a user would. Each
 * test first seals a vault into preferences with storeVault, and mainScreen walks the launcher's
 * screens, types master and returns the main screen. Every opened screen's ActivityController is
 * kept in controllers: helpers remove a controller when they destroy its screen and resume the one
 * below, and tearDown destroys whatever is left. The VaultManager singleton is cleared before and
 * after each test because it outlives any one test's activities.
 */
package o

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.AppInfo
import app.AppPreferences
import app.EntryEditActivity
import app.ScreenWalker
import app.TestVaults
import app.VaultManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.telteno.key.autofill.service.settings.AutofillSetting
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.AndroidKeyStoreStandIn
import java.time.Duration

/**
 * The main screen of this build (ENABLE_IDP "True") from the launcher on o.IdpApp: the passwords
 * tab's list follows added and deleted entries and offers autofill set-up, its strength row opens
 * the password audit, and settings shows the lock time that applies.
 */
@RunWith(RobolectricTestRunner::class)
// The instrumented package names none that exists: it only gives this class a sandbox of its own
// (DeepLinkUploadTest's is keyed "stubs"). The analytics pipeline is process-wide, and the main
// screen's license_status event, which fails to reach the collector here, would otherwise hold
// later tests' uploads behind its retry back-off.
@Config(application = IdpApp::class, instrumentedPackages = ["mainscreen.sandbox"])
class MainScreenFromStartTest {
    companion object {
        /** The keystore stand-in is in place before the application class starts. */
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    /**
     * storeVault seals the vault under this value and mainScreen types it at login, so the two
     * always match.
     */
    private val master = "correct horse"
    private lateinit var app: Application
    /**
     * Every screen the test has open, in opening order. tearDown destroys each one still listed,
     * so a helper removes a controller as soon as it destroys that screen, or the screen would be
     * destroyed twice.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Biometric authentication is reported unavailable for every test, and mainScreen logs in
        // only by typing the master password.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        // VaultManager is a process-wide singleton, so each test starts from a cleared vault
        // rather than one left by an earlier test.
        VaultManager.getInstance().clear()
    }

    @After
    fun tearDown() {
        // Screens are destroyed in the order they were opened.
        controllers.forEach { it.pause().stop().destroy() }
        VaultManager.getInstance().clear()
        TestVaults.forgetApplication()
        // Koin's context is global and outlives the test's Application, so it is stopped after
        // every test.
        stopKoin()
    }

    /** The vault an earlier session left on the device, sealed under the master password. */
    private fun storeVault(vararg entries: String, tickets: String = "[]") {
        // The entries are JSON strings handed to TestVaults.blobWithTickets with the fixed salt
        // and the master password, and the result is stored as Gson JSON under "records". tickets
        // defaults to an empty JSON array, so a vault carries no licence ticket unless a test
        // passes one.
        AppPreferences.putString("records", Gson().toJson(TestVaults.blobWithTickets(master, "salt-main", tickets, *entries)))
        // All of this is written before mainScreen launches the app, so it is already in
        // preferences when the first screen starts.
        AppInfo.userUuid = "user-1"
        AppPreferences.putString("user_guide_idp", "seen")
        // The user chose the passwords tab as the main view (IdpSettingsModel.saveIdpMode).
        AppPreferences.putInt("idp_main_view", HttpClient.KEY_FRAGMENT.code)
    }

    /**
     * controllerOf expects every screen returned here to have its controller in controllers.
     */
    private fun open(intent: Intent): Activity = ScreenWalker.open(intent, controllers)

    /**
     * Matches by identity and throws NoSuchElementException if the activity was never opened
     * through open or has already been removed.
     */
    private fun controllerOf(activity: Activity) = controllers.first { it.get() === activity }

    /** A finished screen goes through pause and destroy, and the one below it comes back. */
    private fun close(activity: Activity, below: Activity) {
        // The chained lifecycle calls return the same controller, so remove takes exactly this
        // screen out of the list.
        controllers.remove(controllerOf(activity).pause().stop().destroy())
        controllerOf(below).resume()
        // Lets the work posted by the resume run before the test reads the screen.
        ScreenWalker.settle()
    }

    /** Launches the app as the launcher does, logs in and returns the main screen. */
    private fun mainScreen(): generatePassword {
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity = open(intent)
        // Screens that finish as soon as they start are destroyed and the activity each one
        // started is opened instead. The loop ends at the first screen that stays, which must hold
        // the master-password field.
        while (activity.isFinishing) {
            controllers.remove(controllerOf(activity).pause().stop().destroy())
            activity = open(shadowOf(app).nextStartedActivity)
        }
        activity.findViewById<EditText>(R.id.master_password).setText(master)
        activity.findViewById<TextView>(R.id.login_button).performClick()
        // One second of main-looper time lets the login finish and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controllers.remove(controllerOf(activity).pause().stop().destroy())
        // Throws ClassCastException if the login did not lead to the generatePassword screen.
        return open(shadowOf(app).nextStartedActivity) as generatePassword
    }

    private fun rows(main: generatePassword): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.pw_list)
        // Robolectric does no layout pass on its own, so the list is measured and laid out at 480
        // by 4000 px. Without it childCount stays 0. Only rows that fit in that height are
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        // Titles come in on-screen order. The expected lists show this is not the order of adding:
        // Bank, added second, comes before Mailbox.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.pw_row_title).text.toString() }
    }

    /** Picks "password" in the main screen's new-entry dialog and saves the new entry. */
    private fun addEntry(main: generatePassword, name: String, password: String) {
        // Expects the new-entry dialog to be the most recent dialog, so the caller must have
        // opened it just before.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.card_type_one).performClick()
        val add = open(shadowOf(main).nextStartedActivityForResult.intent) as setColorSweep
        add.findViewById<EditText>(R.id.entry_name).setText(name)
        add.findViewById<EditText>(R.id.entry_password).setText(password)
        // The main screen is paused before the save, so close later takes it through resume after
        // the new entry exists.
        controllerOf(main).pause()
        add.onOptionsItemSelected(RoboMenuItem(R.id.action_save_entry))
        close(add, main)
    }

    @Test
    fun addedEntriesShowInTheListAtOnceAndADeletedOneIsGone() {
        storeVault()
        val main = mainScreen()
        // Without a valid licence ticket the drawer's credit-card row is disabled.
        assertFalse(main.findViewById<View>(R.id.drawer_credit_cards).isEnabled)
        main.findViewById<View>(R.id.pw_add_first).performClick()
        addEntry(main, "Mailbox", "first-secret")
        assertEquals(listOf("Mailbox"), rows(main))

        // The second one comes from the drawer's favourites wheel, whose "+" opens the same dialog.
        main.findViewById<View>(R.id.wheel_plus).performClick()
        addEntry(main, "Bank", "second-secret")
        assertEquals(listOf("Bank", "Mailbox"), rows(main))

        // Open the mailbox from the list, edit it and delete it.
        edit(main, 1) {
            it.onOptionsItemSelected(RoboMenuItem(R.id.action_delete_entry))
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        assertEquals(listOf("Bank"), rows(main))
    }

    /** Opens the entry view of list row [row]. */
    private fun entryView(main: generatePassword, row: Int): Activity {
        // rows lays the list out so that the row's child view exists to be clicked.
        rows(main)
        main.findViewById<RecyclerView>(R.id.pw_list).getChildAt(row).performClick()
        val detail = open(shadowOf(main).nextStartedActivityForResult.intent)
        // The entry view now stands in front, so the main screen is paused under it.
        controllerOf(main).pause()
        return detail
    }

    /** Opens list row [row]'s entry view, its Edit screen, lets [change] act there and goes back to the main screen. */
    private fun edit(main: generatePassword, row: Int, change: (EntryEditActivity) -> Unit) {
        val detail = entryView(main, row)
        detail.onOptionsItemSelected(RoboMenuItem(R.id.action_edit_entry))
        val edit = open(shadowOf(detail).nextStartedActivityForResult.intent) as EntryEditActivity
        change(edit)
        close(edit, detail)
        // The entry view closes straight after the Edit screen without being read, and the main
        // screen is resumed directly. edit therefore always returns to a resumed main screen with
        // both screens destroyed.
        controllers.remove(controllerOf(detail).pause().stop().destroy())
        controllerOf(main).resume()
        ScreenWalker.settle()
    }

    private fun favorite(main: generatePassword, row: Int, ticked: Boolean) = edit(main, row) {
        it.findViewById<CheckBox>(R.id.entry_edit_favorite).isChecked = ticked
        it.onOptionsItemSelected(RoboMenuItem(R.id.action_save_entry))
    }

    /** What the drawer's favourites wheel shows in its filled slots. */
    private fun wheel(main: generatePassword) = main.findViewById<EntryWheelView>(R.id.entryListView).slots
        .map { it.currentView.contentDescription.toString() }.filter { it != "Empty" }

    @Test
    fun aTickedFavouriteShowsOnTheWheelAtOnceAndAnUntickedOneLeavesIt() {
        storeVault("""{"service":"Mail","password":"hunter2","rev":"1"}""", """{"service":"Bank","password":"vault-9","rev":"1"}""")
        val main = mainScreen()
        // The list reads Bank, Mail, so row 1 is Mail and row 0 is Bank. The wheel keeps the order
        // of ticking: Mail, then Bank. Unticking Mail leaves only Bank.
        assertEquals(listOf<String>(), wheel(main))
        favorite(main, 1, true)
        assertEquals(listOf("Mail"), wheel(main))
        favorite(main, 0, true)
        assertEquals(listOf("Mail", "Bank"), wheel(main))
        favorite(main, 1, false)
        assertEquals(listOf("Bank"), wheel(main))
    }

    @Test
    fun aCardsEditShowsItsCardFieldsAndSavesAChangedExpiry() {
        storeVault("""{"service":"Visa","type":2,"creditNumber":"4111111111111111","creditExpiry":"08/29","creditCvv":"737","rev":"1"}""")
        edit(mainScreen(), 0) {
            // A card's Edit screen hides the password fields and shows the stored card number.
            assertEquals(View.GONE, it.findViewById<View>(R.id.password_fields).visibility)
            assertEquals("4111111111111111", it.findViewById<EditText>(R.id.entry_card_number).text.toString())
            it.findViewById<EditText>(R.id.entry_card_expiry).setText("09/31")
            it.onOptionsItemSelected(RoboMenuItem(R.id.action_save_entry))
        }
        // Looks the card up by "ID-1", the id this test relies on the vault giving its only entry.
        // The number and CVV must come back unchanged beside the new expiry.
        val card = VaultManager.getInstance().vault.findEntry("ID-1")
        assertEquals(listOf("4111111111111111", "09/31", "737"), listOf(card.creditNumber, card.creditExpiry, card.creditCvv))
    }

    /** Touches the add dialog's row [row] and returns its label and the new-entry screen it opens. */
    private fun addDialogRow(main: generatePassword, row: Int): Pair<String, setColorSweep> {
        // The add dialog is opened again each time, so a test can read several rows in turn.
        ScreenWalker.tap(main.findViewById(R.id.pw_add_first))
        val view = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(row)
        // Expects the row's first child to be its TextView label.
        val label = (view.getChildAt(0) as TextView).text.toString()
        ScreenWalker.tap(view)
        val add = open(shadowOf(main).nextStartedActivityForResult.intent) as setColorSweep
        return label to add
    }

    @Test
    fun theAddDialogsRowsSayWhatEachOpens() {
        storeVault()
        val main = mainScreen()
        val (password, passwordForm) = addDialogRow(main, R.id.card_type_one)
        assertEquals("Password" to "Add password", password to passwordForm.title.toString())
        // The password form is closed and the main screen resumed before the dialog is opened a
        // second time.
        close(passwordForm, main)
        val (card, cardForm) = addDialogRow(main, R.id.card_type_two)
        assertEquals("Card" to "Card", card to cardForm.title.toString())
        assertEquals(View.VISIBLE, cardForm.findViewById<View>(R.id.card_fields).visibility)
    }

    @Test
    fun aCardAddedWithAHolderAndAPinShowsBothAndItsEditChangesThePin() {
        storeVault()
        val main = mainScreen()
        val add = addDialogRow(main, R.id.card_type_two).second
        mapOf(R.id.entry_name to "Visa", R.id.entry_card_holder to "Ann Lee", R.id.entry_card_number to "4111111111111111",
            R.id.entry_card_pin to "4321").forEach { (id, text) -> add.findViewById<EditText>(id).setText(text) }
        // As in addEntry, the main screen is paused before the save so that close resumes it
        // afterwards.
        controllerOf(main).pause()
        add.onOptionsItemSelected(RoboMenuItem(R.id.action_save_entry))
        close(add, main)

        val detail = entryView(main, 0)
        assertEquals("Ann Lee", detail.findViewById<TextView>(R.id.entry_detail_card_holder).text.toString())
        ScreenWalker.tap(detail.findViewById(R.id.entry_detail_card_holder))
        assertEquals("Card holder copied to the clipboard", ShadowToast.getTextOfLatestToast())
        ScreenWalker.tap(detail.findViewById(R.id.entry_detail_card_pin))
        assertEquals("4321", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertEquals("PIN copied to the clipboard", ShadowToast.getTextOfLatestToast())
        close(detail, main)

        edit(main, 0) {
            assertEquals("4321", it.findViewById<EditText>(R.id.entry_card_pin).text.toString())
            it.findViewById<EditText>(R.id.entry_card_pin).setText("9876")
            it.onOptionsItemSelected(RoboMenuItem(R.id.action_save_entry))
        }
        val card = VaultManager.getInstance().vault.entries.single { it.service == "Visa" }
        // The saved card keeps the holder in username and the PIN in password, beside its number,
        // so the Edit screen's PIN change lands in password.
        assertEquals(listOf("Ann Lee", "9876", "4111111111111111"), listOf(card.username, card.password, card.creditNumber))
    }

    @Test
    fun withAValidTicketTheDrawersCreditCardRowOpensTheNewCardScreen() {
        // A year's sync ticket, stored in the vault by an earlier sync.
        storeVault(tickets = """[{"feature":"sync","id":"T-1","product":"key.subscription","iapsAppId":"key.app",""" +
            """"time":"${System.currentTimeMillis() / 1000}","subscriptionLength":"365","verificationStatus":"valid"}]""")
        val main = mainScreen()
        val row = main.findViewById<View>(R.id.drawer_credit_cards)
        assertTrue(row.isEnabled)
        row.performClick()
        // The credit-card row opens the new-entry screen with its card fields showing.
        val add = open(shadowOf(main).nextStartedActivityForResult.intent) as setColorSweep
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.card_fields).visibility)
    }

    @Test
    // A phone's height, so that the drawer's rows stand below its favourites wheel.
    @Config(qualifiers = "w360dp-h800dp")
    fun eachDrawerRowOpensTheTabItNames() {
        storeVault()
        val main = mainScreen()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer's rows are the children of the scroll view's single child, and some of them
        // are hidden.
        val rows = main.findViewById<ViewGroup>(R.id.drawer_scroll).getChildAt(0) as ViewGroup
        // The main screen opens on the passwords tab (storeVault).
        for (label in listOf("ID Protection", "Passwords")) {
            drawer.openDrawer(GravityCompat.START, false)
            ScreenWalker.tap((0 until rows.childCount).map { rows.getChildAt(it) }
                .first { it.visibility == View.VISIBLE && it.findViewById<TextView>(R.id.text)?.text?.toString() == label })
            // The row closes the drawer and selects its tab.
            ScreenWalker.idleUntil {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                // Robolectric draws no frames: the screen is drawn as a display would, which moves the drawer.
                main.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
                !drawer.isDrawerVisible(GravityCompat.START) && tabs.menu.findItem(tabs.selectedItemId).title.toString() == label
            }
        }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment) is PasswordsListFragment)
    }

    @Test
    fun oneTouchOnTheUserNamePasswordOrNotesCopiesEachAndTheAlarmClearsThePasswordLater() {
        // Alarms set through AlarmManager now fire when the looper reaches their time.
        ShadowAlarmManager.setAutoSchedule(true)
        storeVault("""{"service":"Mail","username":"ann","password":"hunter2","notes":"door 4","rev":"1"}""")
        val detail = entryView(mainScreen(), 0)
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        fun copied() = clipboard.primaryClip?.getItemAt(0)?.text?.toString()

        // Username and notes are copied first and the password last, so the clipboard holds the
        // password when the clear alarm comes due.
        ScreenWalker.tap(detail.findViewById(R.id.entry_detail_username))
        assertEquals("ann", copied())
        assertEquals("User name copied to the clipboard", ShadowToast.getTextOfLatestToast())
        ScreenWalker.tap(detail.findViewById(R.id.entry_detail_notes))
        assertEquals("door 4", copied())
        assertEquals("Notes copied to the clipboard", ShadowToast.getTextOfLatestToast())
        ScreenWalker.tap(detail.findViewById(R.id.entry_detail_password))
        assertEquals("hunter2", copied())
        assertEquals("Password copied to the clipboard", ShadowToast.getTextOfLatestToast())
        // The password clip is marked sensitive through the platform's IS_SENSITIVE extra on its
        // description.
        assertTrue(clipboard.primaryClip!!.description.extras.getBoolean("android.content.extra.IS_SENSITIVE"))

        // The clear alarm goes off two minutes after the copy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110))
        // 110 s after the copy is before the two-minute alarm, so the password is still there. At
        // 125 s the alarm has fired and the clipboard is empty.
        assertEquals("hunter2", copied())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertEquals(null, copied())
    }

    @Test
    fun strengthRowOpensTheAuditThatCountsCommonReusedAndWeakPasswords() {
        // Bank and Shop share one password. The expected counts treat the other two as the weak
        // and common ones.
        storeVault(
            """{"service":"Mail","password":"password1","rev":"1"}""",
            """{"service":"Bank","password":"Umbrella-Quartz-Lantern-1987!","rev":"1"}""",
            """{"service":"Shop","password":"Umbrella-Quartz-Lantern-1987!","rev":"1"}""",
            """{"service":"Forum","password":"kitty7","rev":"1"}"""
        )
        val main = mainScreen()
        main.findViewById<View>(R.id.pw_check_strength).performClick()
        ScreenWalker.settle()
        // The audit opens as a fragment in the main screen's R.id.fragment container, not as a new
        // screen, so it is looked up once the screen has settled.
        val audit = main.supportFragmentManager.findFragmentById(R.id.fragment) as AuditFragment
        fun row(id: Int) = audit.requireView().findViewById<TextView>(id).text.toString()

        assertEquals("Common passwords (1)", row(R.id.audit_common))
        assertEquals("Reused passwords (2)", row(R.id.audit_reused))
        assertEquals("Weak passwords (2)", row(R.id.audit_weak))
    }

    @Test
    fun theListOffersAutofillSetUpWhenPasswordsAreStored() {
        // The autofill prompt appears only when the platform reports autofill as supported.
        shadowOf(app.getSystemService(AutofillManager::class.java)).setAutofillSupported(true)
        storeVault("""{"service":"Mail","password":"hunter2","type":1,"rev":"1"}""")
        val main = mainScreen()

        // Expects the autofill prompt to be the latest dialog as soon as the main screen shows a
        // stored password entry.
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        prompt.findViewById<View>(R.id.eula_ok).performClick()
        assertEquals(AutofillSetting::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(prompt.isShowing)
        // Confirming the prompt starts the autofill settings screen, closes the prompt and stores
        // true under key_autofill_alertnoneed. preferences!! fails if preferences were never set.
        assertTrue(AppPreferences.preferences!!.getBoolean("key_autofill_alertnoneed", false))
    }

    /** Touches the lock-time row and the titled choice of the menu it opens. */
    private fun chooseLockTime(settings: SettingsActivity, title: String) {
        ScreenWalker.tap(settings.findViewById(R.id.settings_timelock_button_container))
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Finds the item whose text equals title and taps the list child at the same index, which
        // assumes the list shows its items from the first one with the chosen item on screen.
        ScreenWalker.tap(list.getChildAt((0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }))
    }

    @Test
    fun settingsShowsTheLockTimeThatApplies() {
        storeVault()
        val main = mainScreen()
        main.findViewById<View>(R.id.drawer_settings).performClick()
        // The settings screen is started only after 300 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val settings = open(shadowOf(app).nextStartedActivity) as SettingsActivity
        val shown = settings.findViewById<TextView>(R.id.settings_timelock_value_textview)

        // Nothing chosen yet: the 5-minute default lock applies and is shown.
        assertEquals(300_000L, TimeLock.getLockDuration())
        assertEquals("5 minutes", shown.text.toString())

        chooseLockTime(settings, "1 minute")
        assertEquals(60_000L, TimeLock.getLockDuration())
        assertEquals("1 minute", shown.text.toString())
    }

    @Test
    // A phone's height, so that the drawer's rows stand below its favourites wheel.
    @Config(qualifiers = "w360dp-h800dp")
    fun immediatelyStillReadsImmediatelyWhenSettingsOpensAgain() {
        storeVault()
        fun settings(main: generatePassword): SettingsActivity {
            main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
            ScreenWalker.tap(main.findViewById(R.id.drawer_settings))
            // The main screen starts the next screen once its drawer has closed.
            ScreenWalker.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); shadowOf(app).peekNextStartedActivity() != null }
            return open(shadowOf(app).nextStartedActivity) as SettingsActivity
        }
        val first = settings(mainScreen())
        chooseLockTime(first, "Immediately")
        // "Immediately" is stored as 1 under time_lock, not as a duration.
        assertEquals(1, AppPreferences.getInt("time_lock"))

        // The app locked as soon as it was left: the user comes back through the launcher and logs in.
        controllers.toList().forEach { controllers.remove(it.pause().stop().destroy()) }
        // The second pass goes through the launcher and login again, so the label is read from a
        // freshly opened settings screen.
        assertEquals("Immediately", settings(mainScreen()).findViewById<TextView>(R.id.settings_timelock_value_textview).text.toString())
    }

}
