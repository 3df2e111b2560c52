/*
 * Robolectric tests for the Koin modules built by SetupDeviceConfig.instance and
 * SetupLoggingConfig: the SessionJoiner and the heartbeat store. setUp starts Koin with both
 * modules and fixes AppInfo's user and device. tearDown stops Koin and the HTTP server and clears
 * the session ticket, so the next test starts clean. The join tests point HttpClient at a local
 * HttpServer that answers the join endpoint with a fixed body and counts requests. Whether
 * SessionStore holds a ticket decides if join calls the server at all.
 */
package app

import com.sun.net.httpserver.HttpServer
import com.telteno.idp.main.di.HeartBeater
import com.telteno.key.common.internal.http.HttpClient
import core.SessionStore
import kotlinx.coroutines.runBlocking
import o.KeyValueStore
import o.SessionJoiner
import o.SetupLoggingConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.charset.StandardCharsets

/** The device and start-up modules: the session joiner IdpApp awaits and the heartbeat's store. */
@RunWith(RobolectricTestRunner::class)
class SetupDeviceConfigTest {
    private var server: HttpServer? = null
    private var joinCalls = 0

    @Before
    fun setUp() {
        // Koin allows only one running instance at a time, which is why tearDown must call
        // stopKoin before the next test's startKoin.
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(Module(false).also { SetupDeviceConfig.instance(it) }, Module(false).also { SetupLoggingConfig(it) })
        }
        // A known starting user for the join tests: it must stay "own-user" unless a join
        // succeeds.
        AppInfo.userUuid = "own-user"
        AppInfo.deviceId = "dev-1"
    }

    @After
    fun tearDown() {
        stopKoin()
        server?.stop(0)
        // SessionStore.get() is shared between tests, so a ticket set by one test is cleared here.
        SessionStore.get().ticket = null
    }

    private fun serveJoin(body: String) {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/api/1/join_strict/get") { exchange ->
                joinCalls++
                val bytes = body.toByteArray(StandardCharsets.UTF_8)
                exchange.responseHeaders.add("Content-Type", "application/json")
                // The exact byte count is sent as the content length so the client reads the whole
                // body; joinCalls counts every request on this path.
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.write(bytes)
                exchange.close()
            }
            start()
        }
        HttpClient.setBaseUrl("http://127.0.0.1:${server!!.address.port}/")
    }

    @Test
    fun resolvesStartupDefinitionsOnce() {
        val joiner = KoinJavaComponent.get<SessionJoiner>(SessionJoiner::class.java)
        // Two lookups give the same instance, so SessionJoiner is created once per Koin start.
        assertSame(joiner, KoinJavaComponent.get<SessionJoiner>(SessionJoiner::class.java))
        KoinJavaComponent.get<HeartBeater>(HeartBeater::class.java).pulse()
        val store = KoinJavaComponent.get<KeyValueStore>(KeyValueStore::class.java)
        // pulse records IDP_LAST_TIME_HEART_BEATEN in the KeyValueStore the module provides.
        assert(store.get("IDP_LAST_TIME_HEART_BEATEN", null) != null)
    }

    @Test
    fun joinWithoutSessionCompletesWithoutAskingBackend() {
        serveJoin("{\"result\":\"ok\",\"user\":\"joined-user\"}")
        runBlocking { KoinJavaComponent.get<SessionJoiner>(SessionJoiner::class.java).join() }
        // Without a ticket, join returns without any request and the user is unchanged.
        assertEquals(0, joinCalls)
        assertEquals("own-user", AppInfo.userUuid)
    }

    @Test
    fun joinWithSessionTakesTheJoinedUser() {
        serveJoin("{\"result\":\"ok\",\"user\":\"joined-user\"}")
        SessionStore.get().ticket = "ticket"
        runBlocking { KoinJavaComponent.get<SessionJoiner>(SessionJoiner::class.java).join() }
        assertEquals(1, joinCalls)
        // With a ticket, one request is made and the user field of an ok reply becomes the current
        // user.
        assertEquals("joined-user", AppInfo.userUuid)
    }

    @Test
    fun refusedJoinKeepsTheUser() {
        serveJoin("{\"result\":\"error\",\"code\":\"not_joined\"}")
        SessionStore.get().ticket = "ticket"
        runBlocking { KoinJavaComponent.get<SessionJoiner>(SessionJoiner::class.java).join() }
        assertEquals(1, joinCalls)
        // An error reply still costs one request but leaves the user as it was.
        assertEquals("own-user", AppInfo.userUuid)
    }
}
