/*
 * Runs LicenseSyncingService against an in-process HttpServer, which answers the verify path with
 * whatever JSON answer holds and counts calls in requests. setUp points HttpClient at the server's
 * port, starts Koin with the app modules and gives the vault a valid ticket. tearDown stops both,
 * clears SessionStore and drops the vault ticket. The tests check that no request is made unless
 * both token and ticket are present. They also check that each completed sync maps the reply to a
 * Result2 and sends a "license updated" broadcast carrying isValid.
 */
package com.telteno.key.services

import android.content.Intent
import android.os.Looper
import app.VaultManager
import com.sun.net.httpserver.HttpServer
import com.telteno.key.common.internal.http.HttpClient
import com.telteno.key.common.internal.pojo.Ticket
import core.SessionStore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The licence sync: skipped without a session, otherwise asks the licence backend and broadcasts the outcome. */
@RunWith(RobolectricTestRunner::class)
class LicenseSyncingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private var answer = ""
    private var requests = 0
    /**
     * Port 0 lets the OS choose a free port, which setUp reads back through server.address.port;
     * the handler runs on the server's own thread.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/api/1/license/verify") { exchange ->
            requests++
            val reply = answer.toByteArray()
            // The length sent is the byte count of the UTF-8 encoding, not the character count, so
            // the client reads exactly the written body.
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        start()
    }

    @Before
    fun setUp() {
        AppContextHolder.setContext(app)
        HttpClient.setBaseUrl("http://localhost:${server.address.port}/")
        // The breach follow-up after a valid licence: with no IdP login its policy says no check is due.
        startKoin { androidContext(app); modules(getConfigs()) }
        VaultManager.getInstance().vault.ticket = Ticket().apply {
            feature = "sync"
            verificationStatus = "valid"
            subscriptionLength = "-1"
            time = "1700000000"
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
        // Both SessionStore fields are reset, so the skip conditions in the next test start from
        // null.
        SessionStore.get().token = null
        SessionStore.get().ticket = null
        VaultManager.getInstance().vault.ticket = null
    }

    @Test
    fun checkIsSkippedWithoutTokenOrTicket() = runBlocking {
        // Neither token nor ticket gives Skipped, and a token alone still gives Skipped; zero
        // requests proves the skip happens before any HTTP call.
        assertTrue(LicenseSyncingService.checkLicense() is Result2.Skipped)
        SessionStore.get().token = "token"
        assertTrue(LicenseSyncingService.checkLicense() is Result2.Skipped)
        assertEquals(0, requests)
    }

    @Test
    fun syncBroadcastsTheBackendAnswer() {
        SessionStore.get().token = "token"
        SessionStore.get().ticket = "license-ref"

        answer = """{"result":"ok","subscription_status":"active"}"""
        assertTrue(sync() is Result2.Success)
        // The default of false means a missing extra fails this check, so the extra must be
        // present and true.
        assertEquals(true, lastLicenseBroadcast().getBooleanExtra("isValid", false))

        answer = """{"result":"error","subscription_status":"expired","reason":"license_not_valid"}"""
        // An error reply becomes Failure.Error carrying the reply's reason. The default of true in
        // getBooleanExtra makes a missing extra fail the next check.
        assertEquals(Result2.Failure.Error("license_not_valid"), sync())
        assertEquals(false, lastLicenseBroadcast().getBooleanExtra("isValid", true))
        // Exactly one request per sync() call.
        assertEquals(2, requests)
    }

    private fun sync(): Result2<String> {
        // Called before every syncLicenseAsync; both syncs in syncBroadcastsTheBackendAnswer reach
        // the server, as requests ends at 2.
        LicenseSyncingService.invalidate()
        val pending = LicenseSyncingService.syncLicenseAsync()
        // A ten-second wall-clock cap: if the deferred is still pending then, withTimeout below
        // throws instead of the test hanging.
        val deadline = System.currentTimeMillis() + 10_000
        // Retrofit answers on the main looper; keep it running until the sync is done.
        while (!pending.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives the server thread and the network time between main-looper
            // idles.
            Thread.sleep(10)
        }
        return runBlocking { withTimeout(1_000) { pending.await() } }
    }

    /**
     * Takes the last matching broadcast, so the second check in a test reads the newest outcome
     * rather than the first.
     */
    private fun lastLicenseBroadcast(): Intent =
        shadowOf(app).broadcastIntents.last { it.action == "license updated" }
}
