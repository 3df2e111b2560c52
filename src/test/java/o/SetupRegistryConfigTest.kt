/*
 * Runs a local HTTP server on the port and path of the app's DOORMAN_URL to test how API
 * requirements are resolved through the doorman. The server's tokens handler builds its reply from
 * the status, ttl and denied fields and records the Authorization header, the body and a hit count
 * for the assertions. One test goes through the koin bindings, another drives
 * DoormanApiAccessSource directly through every kind of reply, and a third checks that a resolver
 * fetches again once the ttl is zero.
 */
package o

import app.RequirementResolver
import com.sun.net.httpserver.HttpServer
import com.telteno.idp.data.datasource.doorman.DoormanBackendApi
import com.telteno.idp.data.datasource.doorman.json.ApiRequirement
import java.net.InetSocketAddress
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Starts koin with the app's modules against a local doorman at the app's DOORMAN_URL and resolves the API requirements through SetupRegistryConfig's definitions. */
@RunWith(RobolectricTestRunner::class)
class SetupRegistryConfigTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server is bound to this URI's port and path, so the app's configured doorman URL reaches
     * it with no redirection.
     */
    private val doorman = URI(app.getString(R.string.DOORMAN_URL))
    private lateinit var server: HttpServer
    /**
     * These fields are read on every request, so a test can change them between calls to get a
     * different reply on the next call.
     */
    private var status = 200
    private var ttl = 60
    private var denied = "[]"
    private var lastAuth: String? = null
    private var lastBody = ""
    private var hits = 0

    @Before
    fun setUp() {
        // A backlog of 0 lets HttpServer use the system default.
        server = HttpServer.create(InetSocketAddress("localhost", doorman.port), 0)
        // The handler runs on the path plus "tokens" with no separator added, which relies on the
        // configured path ending in a slash.
        server.createContext(doorman.path + "tokens") { ex ->
            hits++
            lastAuth = ex.requestHeaders.getFirst("Authorization")
            lastBody = ex.requestBody.readBytes().decodeToString()
            // The body is built fresh on each request, so changes to ttl and denied take effect at
            // once. Only dis2 is ever listed as allowed.
            val body = """{"allowed_apis":{"dis2":{"prod":{"ttl":$ttl,"service_url":"https://idp.localhost/"}}},"denied_apis":$denied}""".toByteArray()
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        stopKoin()
    }

    /**
     * Builds a Retrofit client over the local doorman with Gson and the app's call adapter
     * factory, for the tests that skip koin.
     */
    private fun api(): DoormanBackendApi = Retrofit.Builder()
        .baseUrl(doorman.toString())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(DeferredCallAdapters.createCallAdapterFactory())
        .build()
        .create(DoormanBackendApi::class.java)

    private val dis2 = ApiRequirement("dis2", 1)

    @Test
    fun moduleResolvesTheRequiredApiThroughTheDoorman() = runBlocking {
        val koin = startKoin {
            androidContext(app)
            modules(getConfigs())
        }.koin
        // The DateValue binding resolves to a RequirementsUseCase singleton whose checker is the
        // RequirementResolver that koin also hands out.
        val useCase = koin.get<DateValue>() as RequirementsUseCase
        assertSame(useCase, koin.get<DateValue>())
        assertSame(koin.get<RequirementResolver>(), useCase.checker)
        assertTrue(koin.get<ApiAccessSource>() is DoormanApiAccessSource)

        // Resolving dis2 sends one request to the doorman and maps its allowed entry to the base
        // URL and an empty header map.
        val access = useCase.checker.resolve(dis2) as Result2.Success
        assertEquals("https://idp.localhost/", access.value.baseUrl)
        assertEquals(emptyMap<String, String>(), access.value.headers)
        // Not simple auth: the build's credentials go in the body, with no Authorization header.
        assertNull(lastAuth)
        assertTrue(lastBody, lastBody.contains("\"auth_type\":\"simple\"") && lastBody.contains("\"username\":\"key-android\"") && lastBody.contains("\"region\":\"eu-west-1\""))
        // A single request shows that koin built the use case and the resolver without contacting
        // the doorman on their own.
        assertEquals(1, hits)
    }

    @Test
    fun accessSourceMapsTheDoormanAnswers() = runBlocking {
        // An Attribution stub with simple auth turned on, so that the credentials are expected in
        // an Authorization header.
        val settings = object : Attribution {
            override fun isSimpleAuth() = true
            override fun username() = "u"
            override fun password() = "p"
        }
        val source = DoormanApiAccessSource(api(), settings, app)
        assertTrue(source.fetchAccess(listOf(dis2)) is Result2.Success)
        assertEquals("Basic dTpw", lastAuth)

        // When a requested API is denied, the whole fetch fails with Rejected, whose message names
        // the denied API.
        denied = "[\"idprot\"]"
        assertEquals(Result2.Failure.Backend.Rejected("Could not get authorization for idprot"), source.fetchAccess(listOf(dis2, ApiRequirement("idprot", 2))))
        // A 401 status maps to Unauthorized, while the 500 below maps to Unexpected.
        status = 401
        assertTrue(source.fetchAccess(listOf(dis2)) is Result2.Failure.Backend.Unauthorized)
        status = 500
        assertTrue(source.fetchAccess(listOf(dis2)) is Result2.Failure.Backend.Unexpected)
        // With the server stopped the connection fails, and the result is reported as a Network
        // failure rather than a backend one.
        server.stop(0)
        assertTrue(source.fetchAccess(listOf(dis2)) is Result2.Failure.Network)
    }

    @Test
    fun expiredAccessIsFetchedOnceMore() = runBlocking {
        // A ttl of 0 makes the cached access expire right after it is fetched.
        ttl = 0
        val resolver = RequirementResolver(DoormanApiAccessSource(api(), AttributionImpl(), app), dis2)
        assertTrue(resolver.resolve(dis2) is Result2.Success)
        assertEquals(1, hits)
        // Once the ttl has passed, the cached details are dropped and fetched again.
        Thread.sleep(1100)
        assertTrue(resolver.resolve(dis2) is Result2.Success)
        // The second resolve reached the doorman again, so the hit count rises from 1 to 2.
        assertEquals(2, hits)
    }
}
