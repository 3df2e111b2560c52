/*
 * Tests of the doorman token API through Retrofit against a local HttpServer, plus the lookup
 * rules of the parsed API holders. The server's /tokens handler records the Authorization header
 * and answers with a fixed allowed_apis body under the status field, so a test sets status before
 * it calls api(). api() builds a client whose methods return Deferred values through
 * DeferredCallAdapters.
 */
package o

import com.sun.net.httpserver.HttpServer
import com.telteno.idp.data.datasource.doorman.APIPastBestBeforeDateException
import com.telteno.idp.data.datasource.doorman.DoormanBackendApi
import com.telteno.idp.data.datasource.doorman.NoSuchAPISuppliedException
import com.telteno.idp.data.datasource.doorman.json.ApiAccessDetails
import com.telteno.idp.data.datasource.doorman.json.ApiRequestBody
import com.telteno.idp.data.datasource.doorman.json.ApiRequestDescriptor
import com.telteno.idp.data.datasource.doorman.json.ApiRequirement
import com.telteno.idp.data.datasource.doorman.json.ApiServiceConfigurationsHolder
import com.telteno.idp.data.datasource.doorman.json.ApiServicesHolder
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class DoormanApiTest {
    private lateinit var server: HttpServer
    private var status = 200
    private var lastAuth: String? = null

    @Before
    fun setUp() {
        // Port 0 asks for any free port, which api() reads back; backlog 0 uses the system
        // default.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // The handler records the header and replies with the current status; the body is sent
        // even for an error status.
        server.createContext("/tokens") { ex ->
            lastAuth = ex.requestHeaders.getFirst("Authorization")
            val body = """{"allowed_apis":{"dis2":{"prod":{"ttl":60,"service_url":"https://idp.localhost/"}}},"denied_apis":[]}""".toByteArray()
            ex.sendResponseHeaders(status, body.size.toLong())
            // Closing the response body completes the exchange.
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        // Stops at once, with no wait for open exchanges.
        server.stop(0)
    }

    private fun api(): DoormanBackendApi = Retrofit.Builder()
        .baseUrl("http://localhost:${server.address.port}/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(DeferredCallAdapters.createCallAdapterFactory())
        .build()
        .create(DoormanBackendApi::class.java)

    private val body = ApiRequestBody(request_apis = mapOf("dis2" to ApiRequestDescriptor(1)), region = "eu-west-1")

    @Test
    fun deferredCallYieldsTheReply() = runBlocking {
        // await suspends until the reply is parsed. The Basic x header must reach the server
        // unchanged.
        val reply = api().requestApis(auth = "Basic x", request = body).await()
        assertEquals("https://idp.localhost/", reply.allowed_apis["dis2"]!!["prod"]!!.service_url)
        assertEquals("Basic x", lastAuth)
    }

    @Test
    fun httpErrorFailsTheDeferred() = runBlocking {
        status = 401
        // A 401 reply fails the Deferred with an HttpException that carries that code, instead of
        // yielding a body.
        val failure = runCatching { api().requestApis(request = body).await() }.exceptionOrNull()
        assertTrue(failure is HttpException && failure.code() == 401)
    }

    @Test
    fun endpointLookupRules() {
        val fresh = ApiAccessDetails("https://a/", 60, null, null)
        // fresh has ttl 60 and the default stamp. stale has ttl 1 and creationStamp 0, so it is
        // already past its ttl.
        val stale = ApiAccessDetails("https://b/", 1, null, null, creationStamp = 0L)
        val services = ApiServicesHolder(mapOf("dis2" to ApiServiceConfigurationsHolder(mapOf("prod" to fresh, "old" to stale))))
        // A requirement with no name and one naming prod both resolve to the fresh entry. Asking
        // for old by name throws APIPastBestBeforeDateException.
        assertEquals(fresh, services.getAPI("dis2").getApiEndPoint(ApiRequirement("dis2", 1)))
        assertEquals(fresh, services.getAPI("dis2").getApiEndPoint(ApiRequirement("dis2", 1, "prod")))
        assertTrue(runCatching { services.getAPI("dis2").getApiEndPoint("old") }.exceptionOrNull() is APIPastBestBeforeDateException)
        // An API that is not in the holder throws NoSuchAPISuppliedException.
        assertTrue(runCatching { services.getAPI("idprot") }.exceptionOrNull() is NoSuchAPISuppliedException)
    }
}
