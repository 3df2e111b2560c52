package app

import stubs.DoormanStandIn
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.main.di.UnseenBreachChecker
import com.telteno.key.R
import java.net.InetSocketAddress
import java.net.URI
import kotlinx.coroutines.runBlocking
import o.AppContextHolder
import o.Result2
import o.getConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Breach list, details and the unseen-breach check on the app's modules against a local IdP backend at the
 * app's idp_base_url. The app sends no separate "seen" call: the list's first load (refresh with notify) keeps the breaches
 * read as the seen ones, and the stand-in records a breach as seen once the app has read it through items/scan.
 */
@RunWith(RobolectricTestRunner::class)
class BreachFlowTest {
    /** The Doorman at the app's DOORMAN_URL grants the IdP API at the app's idp_base_url. */
    private val doorman = DoormanStandIn(RuntimeEnvironment.getApplication().getString(R.string.DOORMAN_URL))
        .grant("idprot", RuntimeEnvironment.getApplication().getString(R.string.idp_base_url))
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer
    /**
     * Status for items/scan; any value other than 200 makes the scan answer with scanError as its
     * body instead of the breach.
     */
    private var scanStatus = 200
    private var scanError = "{}"
    /**
     * When false, the breach JSON leaves out refs_involved entirely, which covers a breach that
     * names no other item.
     */
    private var involved = true
    /**
     * Ref that the breach belongs to; only r1 is listed in items/list, so any other value gives no
     * breach for ann's address and keeps the scan from setting seen.
     */
    private var breachOf = "r1"
    /**
     * Becomes true only after a successful scan returns a breach of r1, and is echoed as both
     * scan_read and seen in the unseen-breach reply.
     */
    private var seen = false
    /**
     * Every served path in arrival order; it is guarded by its own monitor because the server's
     * handler thread and the test thread both touch it.
     */
    private val calls = mutableListOf<String>()

    /**
     * Rebuilt on every read so it reflects the current breachOf and involved; severity 250 is what
     * the screens show as High severity, and the leaked fields include a password.
     */
    private val breach get() = """{"source_id":1,"source_uuid":"u1","item_type":"email","ref":"$breachOf","severity":250,"site":"shop.example","breach_data_type":"semi","fields":["email","password"],"date_of_breach":"2023-04-05"${if (involved) ""","refs_involved":[{"item_type":"email","ref":"$breachOf"}]""" else ""}}"""

    @Before
    fun setUp() {
        // Binds to the port taken from idp_base_url so the app's unchanged configuration reaches
        // this server; a backlog of 0 lets the system choose its default.
        server = HttpServer.create(InetSocketAddress("localhost", URI(app.getString(R.string.idp_base_url)).port), 0)
        // Strips the /idp/ prefix so the when below matches bare API paths; unknown paths answer
        // 404 with an empty object.
        server.createContext("/idp/") { ex ->
            val path = ex.requestURI.path.removePrefix("/idp/")
            // Recording the call and choosing the reply in one synchronized block keeps calls and
            // seen in step with the order in which requests arrive.
            val (status, text) = synchronized(calls) {
                calls += path
                when (path) {
                    "items/list" -> 200 to """{"ok":true,"data":{"emails":{"r1":{"ref":"r1","email_addr":"ann@example.com","monitored":true}},"pii_limits":{"emails":{"limit":2,"used":1}}}}"""
                    "items/scan" -> if (scanStatus != 200) scanStatus to scanError else {
                        if (breachOf == "r1") seen = true
                        200 to """{"ok":true,"error":"","data":{"timestamp":1,"scanres":[$breach]}}"""
                    }
                    "v2/items/get-breach-unseen" -> 200 to """{"data":{"unseen_breaches":[{"archived":false,"date_of_breach":"2023-04-05","email_Sent":true,"item_type":"email","ref":"r1","scan_read":$seen,"seen":$seen,"source_uuid":"u1"}]}}"""
                    "v2/items/get-breach-updates" -> 200 to """{"data":{"update_needed":false}}"""
                    else -> 404 to "{}"
                }
            }
            val body = text.toByteArray()
            // The body length is sent up front, and it is never zero because every reply has at
            // least two bytes; use closes the stream, which ends the exchange.
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // Points the app's preference store at a freshly cleared file, so no login or status
        // survives from an earlier test.
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppPreferences.preferences!!.edit().clear().commit()
        AppContextHolder.setContext(app)
        // Logged in to ID protection: the unseen-breach check is due.
        AppPreferences.putString("user_client_uuid", "client-1")
        // Koin is started in every setUp and stopped in tearDown because startKoin fails while
        // another Koin context is still running.
        startKoin { androidContext(app); modules(getConfigs()) }
    }

    @After
    fun tearDown() {
        doorman.close()
        stopKoin()
        server.stop(0)
    }

    /**
     * Blocks the test thread on the suspending check; it yields Success(true) while the backend
     * reports r1 with seen false.
     */
    private fun unseen(): Result2<Boolean> = runBlocking { KoinJavaComponent.get<UnseenBreachChecker>(UnseenBreachChecker::class.java).check() }

    /**
     * Builds the list host through create, start and resume and returns it with the view of the
     * fragment in R.id.fragment; content arrives later, so callers wait with
     * ScreenWalker.idleUntil.
     */
    private fun list(): Pair<BreachListHost, View> {
        val host = Robolectric.buildActivity(BreachListHost::class.java).setup().get()
        return host to host.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView()
    }

    /** Taps the one listed breach and returns the details screen it opens. */
    private fun openListedBreach(): View {
        val (host, view) = list()
        ScreenWalker.idleUntil { view.findViewById<View>(R.id.breach_list).visibility == View.VISIBLE }
        // The count of 1 relies on the scan returning exactly the one breach of r1.
        assertEquals("1", view.findViewById<TextView>(R.id.count_text).text.toString())
        val fragment = host.supportFragmentManager.findFragmentById(R.id.fragment) as BreachListFragment
        // Calls the fragment's click handler directly for position 0, so no RecyclerView layout
        // pass is needed to reach a row.
        fragment.onItemClick(view, 0)

        // Robolectric records the intent that the list starts, and building BreachDetailActivity
        // from it carries over the extras that pick the breach.
        val started = shadowOf(host).nextStartedActivity
        val details = Robolectric.buildActivity(BreachDetailActivity::class.java, started).setup().get()
        // Drains the main looper so the details fragment's posted work has run before its views
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = details.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView()
        assertEquals("shop.example", screen.findViewById<TextView>(R.id.breach_title).text.toString())
        return screen
    }

    @Test
    fun breachOfAMonitoredAddressIsListedOpenedAndThenNoLongerUnseen() {
        // This check runs before any scan, so seen is still false; the checker reports unseen
        // breaches and sends the NEW_BRCH_DIALOG_ACTION broadcast checked next.
        assertEquals(Result2.Success(true), unseen())
        assertEquals("NEW_BRCH_DIALOG_ACTION", shadowOf(app).broadcastIntents.last().action)

        val screen = openListedBreach()
        assertEquals("High severity", screen.findViewById<TextView>(R.id.breach_severity).text.toString())
        val advice = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.breach_info_list)
        // Measuring and laying out in a 1000 by 10000 box makes the RecyclerView bind its rows, so
        // childCount covers every advice item.
        advice.measure(0, 0); advice.layout(0, 0, 1000, 10000)
        // ann has not confirmed her address, and the breach leaked a password.
        assertEquals(listOf("Confirm your email address", "Be cautious with unexpected messages"), (0 until advice.childCount).map { advice.getChildAt(it).findViewById<TextView>(R.id.titleText).text.toString() })

        // The list's first load kept the breach as a seen one, and the backend has it as seen.
        val kept = KoinJavaComponent.get<BreachCache<String, List<Breach>>>(BreachCache::class.java).breachList().flatten()
        // What the BreachCache from Koin holds after the list's first load, flattened to the one
        // shop.example breach.
        assertEquals(listOf("shop.example"), kept.map { it.site })
        // The scan made while opening the list set seen, so the same checker now reports
        // Success(false).
        assertEquals(Result2.Success(false), unseen())
    }

    @Test
    fun noBreachOfTheMonitoredAddressShowsTheEmptyState() {
        // A breach of a ref that is not in items/list, so the monitored address has nothing to
        // show.
        breachOf = "someone-else"
        val (_, view) = list()
        ScreenWalker.idleUntil { view.findViewById<View>(R.id.empty_view).visibility == View.VISIBLE }
        assertEquals("0", view.findViewById<TextView>(R.id.count_text).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.breach_list).visibility)
    }

    @Test
    fun backendErrorShowsTheServerErrorAndRetryScansAgain() {
        // The scan fails with 500 and the body {}.
        scanStatus = 500
        val (_, view) = list()
        ScreenWalker.idleUntil { view.findViewById<View>(R.id.server_error_layout).visibility == View.VISIBLE }
        val banner = view.findViewById<View>(R.id.network_error_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        // Counts the scans so far, so the retry can be checked to cause exactly one more.
        val scans = synchronized(calls) { calls.count { it == "items/scan" } }

        // Restored before the tap so that the retried scan succeeds.
        scanStatus = 200
        banner.findViewById<View>(R.id.banner_retry).performClick()
        ScreenWalker.idleUntil { view.findViewById<View>(R.id.breach_list).visibility == View.VISIBLE }
        assertEquals(scans + 1, synchronized(calls) { calls.count { it == "items/scan" } })
        assertEquals(View.GONE, banner.visibility)
        assertTrue(view.findViewById<View>(R.id.server_error_layout).visibility == View.GONE)
    }

    @Test
    fun aBreachThatInvolvesNoOtherItemOpensItsDetailsToo() {
        // Without refs_involved the details screen must still open, which openListedBreach asserts
        // through the title.
        involved = false
        openListedBreach()
    }

    @Test
    fun eachKindOfIdpFailureShowsItsOwnScreen() {
        /** Opens the list with the scan answering [status] and [error], and returns the host once the list settles. */
        fun failed(status: Int, error: String = "{}"): Pair<BreachListHost, View> {
            // Both fields stay set after the call, so each call overrides what the previous one
            // left.
            scanStatus = status
            scanError = error
            // Waits until the list either hands a replacement screen to the host's loaded list or
            // shows its own error layout.
            return list().also { (host, view) ->
                ScreenWalker.idleUntil { host.loaded.isNotEmpty() || view.findViewById<View>(R.id.error_layout).visibility == View.VISIBLE }
            }
        }
        // A refused session (401) goes to the licence check, a licence without the feature to its own screen.
        assertEquals(SubscriptionExpiredFragment::class.java, failed(401).first.loaded.single().javaClass)
        // A 403 whose error code is license_no_feature loads the no-feature screen and stores
        // LICENSE_NO_FEATURE as the user-init status.
        assertEquals(o.LicenseNoFeatureFragment::class.java,
            failed(403, """{"error":{"code":"license_no_feature","message":"no feature"}}""").first.loaded.single().javaClass)
        assertEquals("LICENSE_NO_FEATURE", AppPreferences.getString("IDP_USER_INIT_STATUS"))
        // An unreachable backend keeps the list screen with its connection error, not the server error.
        server.stop(0)
        val (host, view) = failed(200)
        assertTrue(host.loaded.isEmpty())
        assertEquals(View.GONE, view.findViewById<View>(R.id.server_error_layout).visibility)
    }
}
