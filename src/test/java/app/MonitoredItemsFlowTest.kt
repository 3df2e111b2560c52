package app

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.telteno.key.R
import java.net.InetSocketAddress
import o.DateValue
import o.VoucherAdoptionRequestFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Monitored items through the list and add screens against a local IdP backend stand-in (licence: 2 e-mails, 1 phone). */
@RunWith(RobolectricTestRunner::class)
class MonitoredItemsFlowTest {
    private lateinit var server: HttpServer
    private val emails = linkedMapOf<String, String>()
    private val phones = linkedMapOf<String, String>()
    private val adds = mutableListOf<String>()
    private var next = 0

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/idp/") { ex ->
            val body = ex.requestBody.readBytes().decodeToString()
            fun field(name: String) = Regex("\"$name\"\\s*:\\s*\"([^\"]*)\"").find(body)!!.groupValues[1]
            val reply = synchronized(this) {
                when (ex.requestURI.path.removePrefix("/idp/")) {
                    "items/add" -> {
                        adds += field("item")
                        val ref = "r${++next}"
                        if (field("item_type") == "email") emails[ref] = field("item") else phones[ref] = field("item")
                        """{"ok":true,"error":"","data":{"ref":"$ref"}}"""
                    }
                    "items/remove" -> {
                        emails.remove(field("ref")); phones.remove(field("ref"))
                        """{"ok":true,"error":"","data":{}}"""
                    }
                    "items/list" -> {
                        val e = emails.entries.joinToString(",") { """"${it.key}":{"email_addr":"${it.value}","monitored":true}""" }
                        // The backend shows only the last four digits of a phone number.
                        val p = phones.entries.joinToString(",") { """"${it.key}":{"type":"phone","display":"data_id:***${it.value.takeLast(4)}","updated":"1"}""" }
                        """{"ok":true,"error":"","data":{"emails":{$e},"phone":{$p},"pii_limits":{"emails":{"limit":2,"used":${emails.size}},"phone":{"limit":1,"used":${phones.size}}}}}"""
                    }
                    else -> "{}"
                }
            }.toByteArray()
            ex.sendResponseHeaders(200, reply.size.toLong())
            ex.responseBody.use { it.write(reply) }
        }
        server.start()
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                single { DateValue("http://localhost:${server.address.port}/idp/") }
                single<MonitoredItemsSource> { MonitoredItemsRepository(get()) }
                viewModel { VoucherAdoptionRequestFactory(this, it) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun shown(activity: android.app.Activity): List<String> {
        val rows = activity.findViewById<LinearLayout>(R.id.monitored_items_rows) ?: return emptyList()
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.monitored_item_value).text.toString() }
    }

    private fun add(activity: android.app.Activity, button: Int, value: String) {
        activity.findViewById<View>(button).performClick()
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
        assertEquals(listOf("ann@example.com", "bob@example.com", "***0100"), shown(activity))

        // A third address is past the licence's two e-mails, and an invalid address is refused as typed.
        for ((refused, why) in listOf("carl@example.com" to R.string.add_monitored_item_limit, "not an address" to R.string.add_monitored_item_failed)) {
            add(activity, R.id.monitored_items_add, refused)
            val error = activity.findViewById<TextView>(R.id.add_item_error)
            idleUntil { error.visibility == View.VISIBLE }
            assertEquals(activity.getString(why), error.text.toString())
            activity.supportFragmentManager.popBackStack()
            idleUntil { shown(activity).size == 3 }
        }
        assertEquals(listOf("ann@example.com", "bob@example.com", "15550100"), adds)

        val rows = activity.findViewById<LinearLayout>(R.id.monitored_items_rows)
        rows.getChildAt(0).findViewById<View>(R.id.monitored_item_remove).performClick()
        idleUntil { shown(activity).size == 2 }
        list.pause().stop().destroy()

        val restarted = Robolectric.buildActivity(MonitoredItemActivity::class.java).setup().get()
        idleUntil { shown(restarted).size == 2 }
        assertEquals(listOf("bob@example.com", "***0100"), shown(restarted))
    }
}
