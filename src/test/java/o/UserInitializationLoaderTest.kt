package o

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The IdP user initialization (user/init) against a local IdP backend: items on success, error kinds by status and error code. */
@RunWith(RobolectricTestRunner::class)
class UserInitializationLoaderTest {
    private lateinit var server: HttpServer
    private var reply = 200 to "{}"
    private var sent = ""

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/idp/user/init") { ex ->
            sent = ex.requestBody.readBytes().decodeToString()
            val body = reply.second.toByteArray()
            ex.sendResponseHeaders(reply.first, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    private fun load() = runBlocking { UserInitializationLoader(DateValue("http://localhost:${server.address.port}/idp/")).read() }

    @Test
    fun successCarriesTheItemListAndSendsTheLanguage() {
        Locale.setDefault(Locale("pt", "BR"))
        reply = 200 to """{"data":{"items_list":{"emails":{"r1":{"email_addr":"a@b.c","monitored":true}}}}}"""
        val result = load() as Result2.Success
        assertEquals(setOf("r1"), result.items!!.keys)
        assertEquals("pt-br", com.google.gson.JsonParser.parseString(sent).asJsonObject["locale"].asString)
    }

    @Test
    fun forbiddenIsALicenseWithoutTheFeatureOnlyForThatCode() {
        reply = 403 to """{"error":{"code":"LICENSE_NO_FEATURE","message":"no idp"}}"""
        assertEquals(Result2.Failure.Http.LicenseNoFeature("LICENSE_NO_FEATURE", "no idp"), load())
        reply = 403 to """{"error":{"code":"expired","message":"m"}}"""
        assertEquals(Result2.Failure.Http.Forbidden("expired", "m"), load())
        reply = 423 to "not json"
        assertEquals(Result2.Failure.Http.Locked(null, null), load())
    }

    @Test
    fun serverAndNetworkFailures() {
        reply = 503 to "{}"
        assertEquals(Result2.Failure.ServerError::class, load()::class)
        server.stop(0)
        assertEquals(Result2.Failure.Network::class, load()::class)
    }
}
