/*
 * Runs the app's Koin modules against an in-process HTTP server on the port of idp_base_url. setUp
 * clears the preferences, registers canned replies by path and starts the server, and every
 * request records its path so tests can count calls. One test taps a breach in the list and checks
 * the detail screen's title, severity, data rows and advice. The other makes the first resend fail
 * and checks that retry sends again.
 */
package app

import stubs.DoormanStandIn
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.BreachDataType
import com.telteno.idp.domain.model.EmailItem
import com.telteno.key.R
import o.AppContextHolder
import o.SensitiveDataType
import o.getConfigs
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import org.koin.android.ext.koin.androidContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Breach details on the app's modules, against a local IdP backend at the app's idp_base_url. */
@RunWith(RobolectricTestRunner::class)
class BreachDetailActivityTest {
    /** The Doorman at the app's DOORMAN_URL grants the IdP API at the app's idp_base_url. */
    private val doorman = DoormanStandIn(RuntimeEnvironment.getApplication().getString(R.string.DOORMAN_URL))
        .grant("idprot", RuntimeEnvironment.getApplication().getString(R.string.idp_base_url))
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The ref e1 matches the unconfirmed address in the canned item list.
     */
    private val ann = EmailItem("ann@example.com").apply { ref = "e1" }
    private lateinit var server: HttpServer
    /** The backend's replies by path (the last one of a list repeats); other paths answer 404. */
    private val replies = mutableMapOf<String, MutableList<Pair<Int, String>>>()
    /**
     * Every requested path, in order; guarded by the replies lock because the server thread writes
     * it.
     */
    private val sent = mutableListOf<String>()

    /**
     * Builds a breach on ref e1 with severity 250; fields may be null, as in the resend test.
     */
    private fun breach(type: BreachDataType, fields: List<String>?) =
        Breach(1, "src", SensitiveDataType.EMAIL, "e1", 250, "shop.example", type, "2023-04-05",
            fields = fields, description = "Shop <b>lost</b> its users")

    @Before
    fun setUp() {
        // Clearing the preferences before each test keeps state from carrying over.
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppPreferences.preferences!!.edit().clear().commit()
        AppContextHolder.setContext(app)
        // Only the port of idp_base_url is used, and the server listens on localhost.
        server = HttpServer.create(InetSocketAddress("localhost", URI(app.getString(R.string.idp_base_url)).port), 0)
        // Every path under /idp/ lands here; the prefix is stripped so the path matches the reply
        // keys.
        server.createContext("/idp/") { ex ->
            val path = ex.requestURI.path.removePrefix("/idp/")
            val (status, text) = synchronized(replies) {
                sent += path
                val queue = replies[path]
                // A queue of several replies hands out its head once each, and the last one stays
                // and repeats; [500, 200] answers 500, then 200 from then on.
                if (queue == null) 404 to "{}" else if (queue.size > 1) queue.removeAt(0) else queue[0]
            }
            val body = text.toByteArray()
            // The length is sent first and then the body; use closes the stream, which ends the
            // exchange.
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // ann has not confirmed her address, bob has.
        val items = """{"ok":true,"data":{"emails":{"e1":{"ref":"e1","email_addr":"ann@example.com","monitored":true},"e2":{"ref":"e2","email_addr":"bob@example.com","monitored":true,"confirmed":true}}}}"""
        replies["items/list"] = mutableListOf(200 to items)
        replies["v2/items/get-breach-updates"] = mutableListOf(200 to """{"data":{"update_needed":false}}""")
        replies["email/resend-conf-email"] = mutableListOf(200 to """{"ok":true,"error":"","data":{"ref":"e1"}}""")
        // The modules start only once the server and its replies are ready.
        startKoin { androidContext(app); modules(getConfigs()) }
    }

    @After
    fun tearDown() {
        // Stopping Koin lets the next setUp start it again; the server stops with no delay,
        // freeing the port.
        doorman.close()
        stopKoin()
        server.stop(0)
    }

    /**
     * Counts resend calls under the same lock the server thread uses.
     */
    private fun resends() = synchronized(replies) { sent.count { it == "email/resend-conf-email" } }

    private fun listHost(): BreachListHost {
        val host = Robolectric.buildActivity(BreachListHost::class.java).setup().get()
        val view = host.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView()
        // Returns only once the breach list is visible, so a tap can reach row 0.
        ScreenWalker.idleUntil { view.findViewById<View>(R.id.breach_list).visibility == View.VISIBLE }
        return host
    }

    private fun detail(intent: Intent): BreachDetailActivity =
        Robolectric.buildActivity(BreachDetailActivity::class.java, intent.setClass(app, BreachDetailActivity::class.java)).setup().get()

    private fun screen(activity: BreachDetailActivity): View {
        // Runs pending main-looper tasks before the fragment's view is read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView()
    }

    private fun texts(list: RecyclerView): List<String> {
        // A large fixed layout area makes the RecyclerView create its rows as children.
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        return (0 until list.childCount).flatMap { i ->
            val row = list.getChildAt(i) as ViewGroup
            // Rows without one of the three text views simply contribute fewer texts.
            listOf(R.id.titleText, R.id.smallHeader, R.id.bigText).mapNotNull { row.findViewById<TextView>(it)?.text?.toString() }
        }
    }

    @Test
    fun tappedBreachOpensItsDetailsAndAdvice() {
        // A plaintext password of ann's, in a breach that also involves bob.
        val full = """{"source_id":1,"source_uuid":"src","item_type":"email","ref":"e1","severity":250,"site":"shop.example","site_address":"shop.example","breach_data_type":"full","date_of_breach":"2023-04-05","fields":["email","password"],"description":"Shop <b>lost</b> its users","pii":[{"email":"ann@example.com","password":"hunter2","meta":{"password_type":"plaintext"}}],"refs_involved":[{"item_type":"email","ref":"e2"}]}"""
        replies["items/scan"] = mutableListOf(200 to """{"ok":true,"error":"","data":{"timestamp":1,"scanres":[$full]}}""")
        val host = listHost()
        val list = host.supportFragmentManager.findFragmentById(R.id.fragment) as BreachListFragment
        // Tapping row 0 starts the detail activity; the shadow captures the intent instead of
        // launching it.
        list.onItemClick(list.requireView(), 0)

        val started = shadowOf(host).nextStartedActivity
        assertEquals(BreachDetailActivity::class.java.name, started.component!!.className)
        val view = screen(detail(started))
        assertEquals("shop.example", view.findViewById<TextView>(R.id.breach_title).text.toString())
        assertEquals("High severity", view.findViewById<TextView>(R.id.breach_severity).text.toString())
        assertEquals(listOf("Email address", "ann@example.com", "Password", "••••••••"), texts(view.findViewById(R.id.breach_data_list)))
        // The password is hidden until revealed. A plaintext password of the only account: change it here and wherever it was reused.
        assertEquals(listOf("Change your password on this site now", "Change the password wherever you reused it", "Be cautious with unexpected messages"),
            texts(view.findViewById(R.id.breach_info_list)))
    }

    @Test
    fun failedResendShowsTheErrorDialogAndRetrySendsAgain() {
        // Puts a 500 in front of the 200, so the first resend fails and every later one succeeds.
        replies.getValue("email/resend-conf-email").add(0, 500 to "{}")
        // ann is both the item and the only involved item, in a censored breach with no field
        // list.
        val view = screen(detail(Intent().putExtra("item", ann).putExtra("involved_items", arrayListOf(ann)).putExtra("breach", breach(BreachDataType.CENSORED, null))))
        // ann has not confirmed her address yet.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.breach_unconfirmed_notice).visibility)
        view.findViewById<View>(R.id.breach_resend_button).performClick()
        // The waiting dialog shows first; the error dialog, with its retry button, follows the answer.
        ScreenWalker.idleUntil { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.visibility == View.VISIBLE }
        // Exactly one resend has reached the server before retry is pressed.
        assertEquals(1, resends())
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The positive button retries; the wait below passes only once a second resend arrives.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ScreenWalker.idleUntil { resends() == 2 }
    }
}
