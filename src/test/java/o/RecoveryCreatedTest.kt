/*
 * Tests of the RecoveryCreated repository and the SetupFragment screen against a local com.sun
 * HttpServer bound to the port of the app's idp_base_url, with the app's Koin modules started.
 * Every request under /idp/ is logged into calls and answered from replies by its path, or with
 * 404 and "{}" when no reply is set, so a test reshapes the server by editing replies. The
 * noUnseen executor answers both breach queries with Success(false), and DoormanStandIn grants the
 * idprot API at the same base URL.
 */
package o

import stubs.DoormanStandIn
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.BaseFragment
import app.BreachMonitorViewNegotiator
import app.FragmentTestHost
import com.sun.net.httpserver.HttpServer
import com.telteno.key.R
import java.net.InetSocketAddress
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

/** Host showing the ID-protection set-up screen; it records the screens the fragment loads next. */
class SetupHost : FragmentTestHost() {
    override fun firstFragment() = SetupFragment()
}

/** RecoveryCreated (the breach list's repository) and the set-up screen on the app's modules against a local IdP backend at the app's idp_base_url. */
@RunWith(RobolectricTestRunner::class)
class RecoveryCreatedTest {
    /** The Doorman at the app's DOORMAN_URL grants the IdP API at the app's idp_base_url. */
    private val doorman = DoormanStandIn(RuntimeEnvironment.getApplication().getString(R.string.DOORMAN_URL))
        .grant("idprot", RuntimeEnvironment.getApplication().getString(R.string.idp_base_url))
    private lateinit var server: HttpServer
    private val replies = mutableMapOf<String, Pair<Int, String>>()
    private val calls = mutableListOf<String>()

    /**
     * Answers both fetches with Success(false) and makes no network call.
     */
    private val noUnseen = object : MainThreadExecutor {
        override suspend fun fetchBreachUpdates(): Result2<Boolean> = Result2.Success(false)
        override suspend fun fetchBreachUnseen(): Result2<Boolean> = Result2.Success(false)
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(app)
        // Only the port is taken from idp_base_url, so requests the app builds from that URL land
        // here; a backlog of 0 means the system default.
        server = HttpServer.create(InetSocketAddress("localhost", URI(app.getString(R.string.idp_base_url)).port), 0)
        server.createContext("/idp/") { ex ->
            val path = ex.requestURI.path.removePrefix("/idp/")
            synchronized(calls) { calls.add(path) }
            val (status, text) = replies[path] ?: (404 to "{}")
            val body = text.toByteArray()
            // The content length is sent before the body, and use closes the stream to finish the
            // exchange.
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        startKoin { androidContext(app); modules(getConfigs()) }
        // Two monitored emails, r1 and r2, each keyed by its ref.
        replies["items/list"] = 200 to """{"data":{"emails":{"r1":{"ref":"r1","email_addr":"a@b.c","monitored":true},"r2":{"ref":"r2","email_addr":"d@e.f","monitored":true}}}}"""
        // The scan returns the r1 breach and a copy whose ref is replaced by "gone", an item not
        // in the list.
        replies["items/scan"] = 200 to """{"ok":true,"error":"","data":{"timestamp":1,"scanres":[$breach,${breach.replace("\"r1\"}]", "\"r2\"}]").replace("\"ref\":\"r1\"", "\"ref\":\"gone\"")}]}}"""
    }

    @After
    fun tearDown() {
        doorman.close()
        server.stop(0)
        stopKoin()
    }

    /**
     * One breach of the email r1 that also involves the item r2.
     */
    private val breach = """{"source_id":1,"source_uuid":"u1","item_type":"email","ref":"r1","severity":2,"site":"example.org","breach_data_type":"full","date_of_breach":"2020-01-02","refs_involved":[{"item_type":"email","ref":"r2"}]}"""

    @Test
    fun syncPairsBreachesWithTheirMonitoredItems() = runBlocking {
        // sync lists the items and then scans; only the breach whose ref belongs to a monitored
        // item remains.
        val result = RecoveryCreated(noUnseen).sync() as AccessResult.Success
        // The breach of an item no longer monitored is left out.
        val entry = result.data.breaches.single()
        assertEquals("r1", entry.name.ref)
        // kind holds the involved refs of the breach, here just r2.
        assertEquals(listOf("r2"), entry.kind!!.map { it.ref })
        assertEquals(2, result.data.count)
        assertNull(result.data.item)
    }

    @Test
    fun refreshListsAgainOnlyWhenForcedOrUpdatesExist() = runBlocking {
        val repository = RecoveryCreated(noUnseen)
        // This first unforced refresh runs while get-breach-updates has no reply and gets a 404;
        // its calls are cleared before the checked ones.
        repository.refresh(force = false, notify = true)
        replies["v2/items/get-breach-updates"] = 200 to """{"data":{"update_needed":false}}"""
        calls.clear()
        repository.refresh(force = false, notify = true)
        // With update_needed false, an unforced refresh asks the updates endpoint and rescans but
        // does not list the items again.
        assertEquals(listOf("v2/items/get-breach-updates", "items/scan"), calls)
        calls.clear()
        repository.refresh(force = true, notify = false)
        // A forced refresh skips the updates check and both lists and scans.
        assertEquals(listOf("items/list", "items/scan"), calls)
    }

    @Test
    fun failedScanIsAServerError() = runBlocking {
        // Only the scan fails; the list still succeeds, yet the refresh as a whole returns
        // AccessResult.Error.
        replies["items/scan"] = 500 to "{}"
        val result = RecoveryCreated(noUnseen).refresh(force = true, notify = true)
        assertEquals(AccessResult.Error::class, result::class)
    }

    @Test
    fun setupAddsTheEmailThenOpensMonitoring() {
        // A reply with ok false shows the error view and loads no screen; the email is typed with
        // surrounding spaces.
        replies["items/add"] = 200 to """{"ok":false,"error":"invalid","data":{"ref":""}}"""
        val host = Robolectric.buildActivity(SetupHost::class.java).setup().get()
        host.findViewById<EditText>(R.id.email).setText(" a@b.c ")
        host.findViewById<View>(R.id.continue_button).performClick()
        waitFor { host.findViewById<View>(R.id.error).visibility == View.VISIBLE }
        assertTrue(host.loaded.isEmpty())

        // Once the add succeeds with ref r1, the next click loads exactly one screen, the
        // monitoring view.
        replies["items/add"] = 200 to """{"ok":true,"error":"","data":{"ref":"r1"}}"""
        host.findViewById<View>(R.id.continue_button).performClick()
        waitFor { host.loaded.isNotEmpty() }
        assertTrue(host.loaded.single() is BreachMonitorViewNegotiator)
    }

    /**
     * Up to 200 rounds of idle, check and a 25 ms sleep, about 5 seconds, before failing with
     * "timed out".
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
