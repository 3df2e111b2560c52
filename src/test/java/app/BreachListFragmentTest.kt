/*
 * Runs the breach list screen under Robolectric against a JDK HttpServer that answers every /idp/
 * request from the replies map. setUp clears the KeyStorage preferences, starts the server on the
 * port of idp_base_url, seeds the items list with two monitored e-mails of which only e1 is
 * confirmed, and then starts Koin with the app's modules; tearDown closes the doorman, stops Koin
 * and stops the server. Each test edits replies before it builds the screen, waits with
 * ScreenWalker.idleUntil, and reads list rows by binding them by hand. Other tests call
 * breachPurchaseData, VerifyRequest and IdpHelpActivity directly.
 */
package app

import stubs.DoormanStandIn
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.BreachDataType
import com.telteno.key.R
import o.AppContextHolder
import o.SensitiveDataType
import o.getConfigs
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import org.koin.android.ext.koin.androidContext
import org.koin.java.KoinJavaComponent
import o.VerifyRequest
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Host showing the breach list; screens it would switch to are only recorded. */
class BreachListHost : FragmentTestHost() {
    /**
     * Tests find this fragment by R.id.fragment in the host's fragment manager.
     */
    override fun firstFragment() = BreachListFragment()
}

/** The breach list on the app's modules, against a local IdP backend at the app's idp_base_url. */
@RunWith(RobolectricTestRunner::class)
class BreachListFragmentTest {
    /** The Doorman at the app's DOORMAN_URL grants the IdP API at the app's idp_base_url. */
    private val doorman = DoormanStandIn(RuntimeEnvironment.getApplication().getString(R.string.DOORMAN_URL))
        .grant("idprot", RuntimeEnvironment.getApplication().getString(R.string.idp_base_url))
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Created in setUp and stopped in tearDown, so each test gets a fresh server on the same port.
     */
    private lateinit var server: HttpServer
    /** The backend's replies by path; other paths answer 404. */
    private val replies = mutableMapOf<String, String>()

    /**
     * Builds one scan result as JSON; fields is spliced in raw, so callers pass already quoted
     * names such as "\"cc_bin\"", and involved is likewise a raw object list for refs_involved.
     */
    private fun breach(ref: String, site: String, severity: Int, fields: String, undisclosed: Boolean = false, involved: String = "") =
        """{"source_id":1,"source_uuid":"src-$site","item_type":"email","ref":"$ref","severity":$severity,"site":"$site","breach_data_type":"full","date_of_breach":"2023-04-05","fields":[$fields],"is_undisclosed":$undisclosed,"refs_involved":[$involved]}"""

    /**
     * Wraps breach JSON strings into a successful scan reply; with no arguments scanres is an
     * empty array.
     */
    private fun scan(vararg breaches: String) = """{"ok":true,"error":"","data":{"timestamp":1,"scanres":[${breaches.joinToString(",")}]}}"""

    @Before
    fun setUp() {
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        // Clearing with commit rather than apply writes synchronously, so no preference from an
        // earlier test is still visible when the screen starts.
        AppPreferences.preferences!!.edit().clear().commit()
        AppContextHolder.setContext(app)
        // The server binds localhost at the port of idp_base_url, so the app reaches it through
        // its own configured URL.
        server = HttpServer.create(InetSocketAddress("localhost", URI(app.getString(R.string.idp_base_url)).port), 0)
        server.createContext("/idp/") { ex ->
            val body = (synchronized(replies) { replies[ex.requestURI.path.removePrefix("/idp/")] } ?: "{}").toByteArray()
            ex.sendResponseHeaders(if (body.size > 2) 200 else 404, body.size.toLong())
            // use closes the response stream, which finishes the exchange.
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // ann has confirmed her address, bob has not; the licence's two e-mails are used.
        replies["items/list"] = """{"ok":true,"data":{"emails":{"e1":{"ref":"e1","email_addr":"ann@example.com","monitored":true,"confirmed":true},"e2":{"ref":"e2","email_addr":"bob@example.com","monitored":true}},"pii_limits":{"emails":{"limit":2,"used":2}}}}"""
        replies["v2/items/get-breach-updates"] = """{"data":{"update_needed":false}}"""
        // items/scan starts with no breaches; the tests that need breaches replace it before
        // building the screen.
        replies["items/scan"] = scan()
        // Koin starts last, once the server is running and the replies are set, with the app's own
        // module list from getConfigs.
        startKoin { androidContext(app); modules(getConfigs()) }
    }

    @After
    fun tearDown() {
        doorman.close()
        stopKoin()
        server.stop(0)
    }

    private fun shown(): Pair<BreachListHost, View> {
        val host = Robolectric.buildActivity(BreachListHost::class.java).setup().get()
        val view = host.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView()
        // Waiting for either the list or the empty view lets this helper serve tests whose scan
        // has no breaches as well.
        ScreenWalker.idleUntil { view.findViewById<View>(R.id.breach_list).visibility == View.VISIBLE || view.findViewById<View>(R.id.empty_view).visibility == View.VISIBLE }
        return host to view
    }

    private fun row(view: View, position: Int): View {
        val adapter = (view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.breach_list)).adapter as BreachListAdapter
        // A fresh holder with a throwaway parent is bound at the position, so a row can be read
        // even when the RecyclerView has not laid it out.
        val holder = adapter.onCreateViewHolder(FrameLayout(view.context), 0)
        adapter.onBindViewHolder(holder, position)
        return holder.itemView
    }

    @Test
    fun breachesOfTheMonitoredItemsAreListed() {
        // Two breaches: e1 has severity 250 and two leaked fields, while e2 has severity 50, is
        // undisclosed and has one field, so its row uses the single-highlight view.
        replies["items/scan"] = scan(
            breach("e1", "shop.example", 250, "\"cc_bin\",\"passport_number\""),
            breach("e2", "forum.example", 50, "\"bank_number\"", undisclosed = true, involved = """{"item_type":"email","ref":"e1"}""")
        )
        val (host, view) = shown()

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.breach_list).visibility)
        // The count is two breaches, and the first button also shows two, the number of items in
        // items/list.
        assertEquals("2", view.findViewById<TextView>(R.id.count_text).text.toString())
        assertEquals("Monitored items (2)",
            view.findViewById<View>(R.id.first_button).findViewById<TextView>(R.id.btn_title).text.toString())
        assertEquals("ID Protection", host.supportActionBar!!.title.toString())

        val first = row(view, 0)
        assertEquals("shop.example", first.findViewById<TextView>(R.id.item_site).text.toString())
        assertEquals("High severity", first.findViewById<TextView>(R.id.item_severity).text.toString())
        assertEquals("Contains Credit card, Passport", first.findViewById<TextView>(R.id.highlighted_text).text.toString())

        val second = row(view, 1)
        // With is_undisclosed set, the row shows the undisclosed label in place of the site.
        assertEquals("Undisclosed source", second.findViewById<TextView>(R.id.item_site).text.toString())
        assertEquals("Low severity", second.findViewById<TextView>(R.id.item_severity).text.toString())
        assertEquals("Contains Bank account number", second.findViewById<TextView>(R.id.single_highlight_text).text.toString())
        // The unconfirmed-email mark shows only for the unconfirmed item.
        assertEquals(View.GONE, first.findViewById<View>(R.id.img_unconfirmed).visibility)
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.img_unconfirmed).visibility)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h160dp")
    fun helpMenuOpensTheIdpHelpTopicsAndATopicByExtraIsScrolledTo() {
        val (host, _) = shown()
        // The help menu only starts IdpHelpActivity; the captured intent is then launched by hand
        // to check the first topic's heading.
        shadowOf(host).clickMenuItem(R.id.help)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(o.IdpHelpActivity::class.java.name, intent.component!!.className)
        val help = Robolectric.buildActivity(o.IdpHelpActivity::class.java, intent).setup().get()
        assertEquals(help.getString(R.string.idp_help_breach_head),
            help.findViewById<View>(R.id.idp_help_topic_breach).findViewById<TextView>(R.id.head).text.toString())

        val byExtra = Robolectric.buildActivity(o.IdpHelpActivity::class.java,
            android.content.Intent().putExtra("topic", R.id.idp_help_topic_breach)).setup().get()
        val topic = byExtra.findViewById<o.CompHelpTopicView>(R.id.idp_help_topic_breach)
        // Running 50 ms of main-looper tasks lets the scroll to the topic happen before the
        // positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        // Requiring top > 0 rules out a pass in which the topic sits at the top and scrollY simply
        // stays 0.
        assertTrue(topic.top > 0)
        assertEquals(topic.top, byExtra.findViewById<android.widget.ScrollView>(R.id.scroll_view).scrollY)
    }

    @Test
    fun addedItemReportsWhetherItBroughtNewBreaches() {
        // Only e1 is named by a breach, here with no leaked fields.
        replies["items/scan"] = scan(breach("e1", "shop.example", 150, ""))
        val viewModel = KoinJavaComponent.get<VerifyRequest>(VerifyRequest::class.java)
        val answers = ArrayList<VerifyRequest.BreachCheckResult>()
        viewModel.handleAddedItem("e1") { answers += it }
        ScreenWalker.idleUntil { answers.size == 1 }
        // e1 brings a breach, and e9, which no breach names, brings none.
        viewModel.handleAddedItem("e9") { answers += it }
        ScreenWalker.idleUntil { answers.size == 2 }
        viewModel.handleAddedItem("") { answers += it }
        // Ten rounds of idling with short sleeps give the empty-reference call time to answer; the
        // two-item list below shows that it never did.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(listOf(VerifyRequest.BreachCheckResult.NewBreachesFound, VerifyRequest.BreachCheckResult.NoActionNeeded), answers)
    }

    @Test
    fun anAddedItemNeedingNoActionIsToldInThisAppOnly() {
        // Built directly rather than through shown(), because this test needs the controller to
        // take the activity down at the end.
        val controller = Robolectric.buildActivity(BreachListHost::class.java).setup()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.fragment)!!
        // What the add screen returns for an address that no breach names.
        fragment.onActivityResult(101, 201, android.content.Intent()
            .putExtra("Last Added Monitor Item Extra", "cy@example.com").putExtra("Last Added Monitor Item Reference", "e9"))
        // The dialog showing up means the result was handled; its email field must show the
        // address from the extras.
        ScreenWalker.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("cy@example.com", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.email).text.toString())
        // The address goes out to this app's own receiver, not to any app listening for the action.
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.single { it.action == "NO_ACTION_NEEDED" }.`package`)
        ShadowDialog.getLatestDialog().dismiss()
        // pause, stop and destroy run in lifecycle order, so the activity is torn down before
        // tearDown stops Koin.
        controller.pause().stop().destroy()
    }

    @Test
    fun leakedFieldsAreHighlightedOnceInFixedOrder() {
        // Six field names go in but five labels come out, in an order unlike the input's, so
        // breachPurchaseData sets the order itself and not every name adds a label.
        val labels = o.breachPurchaseData(model("e1", "s", 1, listOf("bank_number", "cc_code", "cc_bin", "drivers_license", "national_id", "passport_number")))
            .map { app.getString(it.labelRes) }
        assertEquals(listOf("Credit card", "Passport", "Social security number", "Driving licence number", "Bank account number"), labels)
        // A breach whose fields are null yields no highlights.
        assertTrue(o.breachPurchaseData(model("e1", "s", 1)).isEmpty())
    }

    /**
     * Builds the Breach model directly for breachPurchaseData; fields defaults to null, which the
     * empty case above relies on.
     */
    private fun model(ref: String, site: String, severity: Int, fields: List<String>? = null) =
        Breach(1, "src-$site", SensitiveDataType.EMAIL, ref, severity, site, BreachDataType.FULL, "2023-04-05", fields = fields)
}
