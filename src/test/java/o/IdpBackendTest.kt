package o

import app.BreachAlertSource
import app.BreachCache
import app.MonitoredItemsSource
import com.sun.net.httpserver.HttpServer
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.MonitoredItemsRequestCache
import com.telteno.idp.domain.model.ScanItemsRequestCache
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The IdP repositories and request caches, built by their koin definitions, against a local IdP backend. */
@RunWith(RobolectricTestRunner::class)
class IdpBackendTest {
    private lateinit var server: HttpServer
    private val replies = mutableMapOf<String, Pair<Int, String>>()
    private var calls = 0

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/idp/") { ex ->
            calls++
            val (status, text) = replies[ex.requestURI.path.removePrefix("/idp/")] ?: (404 to "{}")
            val body = text.toByteArray()
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        val idp = module {
            single { DateValue("http://localhost:${server.address.port}/idp/") }
            single { BreachMapDefinition.createBreachMap(this, it) }
            single { AutofillHintTypesDefinition.createAutofillHintTypes(this, it) }
            single { AutofillAlertDefinition.createMainThreadExecutor(this, it) }
            single { MonitoredItemsRequestCacheDefinition.read(this, it) }
            single { ScanItemsRequestCacheDefinition.read(this, it) }
            single { EmailVariationDefinition.read(this, it) }
        }
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(idp)
        }
    }

    @After
    fun tearDown() {
        server.stop(0)
        stopKoin()
    }

    private val koin get() = org.koin.java.KoinJavaComponent.getKoin()

    private val breach = """{"source_id":1,"source_uuid":"u1","item_type":"email","ref":"r1","severity":2,"site":"example.org","breach_data_type":"full","date_of_breach":"2020-01-02"}"""

    @Test
    fun scanCacheAsksAgainOnceTheLastScanIsDone() = runBlocking {
        replies["items/scan"] = 200 to """{"ok":true,"error":"","data":{"timestamp":1,"scanres":[$breach]}}"""
        val cache = koin.get<ScanItemsRequestCache>()
        val first = cache.get().await()
        assertEquals("example.org", ((first as Result2.Success).value as List<Breach>).single().site)
        assertEquals(1, calls)
        cache.get().await()
        assertEquals(2, calls)
    }

    @Test
    fun itemListAndServerErrors() = runBlocking {
        replies["items/list"] = 200 to """{"data":{"emails":{"r1":{"email_addr":"a@b.c","monitored":true,"is_primary_contact":true}}}}"""
        val cache = koin.get<MonitoredItemsRequestCache>()
        val items = cache.get().await() as Result2.Success<LimitedItems>
        assertEquals(setOf("r1"), items.value.keys)
        assertSame(cache.get(), cache.get())
        assertEquals(1, calls)
        replies["items/remove"] = 500 to "{}"
        val removed = koin.get<MonitoredItemsSource>().removeItem(SensitiveDataType.EMAIL, "r1")
        assertTrue(removed is Result2.Failure.Error)
        replies["items/add"] = 200 to """{"ok":false,"error":"limit_reached","data":{"ref":""}}"""
        assertEquals("limit_reached", (koin.get<MonitoredItemsSource>().addItem("x@y.z", SensitiveDataType.EMAIL) as Result2.Failure).detail)
    }

    @Test
    fun breachAlertsAskForUpdatesSinceTheCachedBreach() = runBlocking {
        replies["v2/items/get-breach-unseen"] = 200 to """{"data":{"unseen_breaches":[{"seen":true},{"seen":false}]}}"""
        assertEquals(Result2.Success(true), koin.get<BreachAlertSource>().fetchBreachUnseen())
        koin.get<BreachCache<String, List<Breach>>>().map["r1"] = listOf(com.google.gson.Gson().fromJson(breach, Breach::class.java))
        replies["v2/items/get-breach-updates"] = 200 to """{"data":{"update_needed":false}}"""
        assertEquals(Result2.Success(false), koin.get<BreachAlertSource>().fetchBreachUpdates())
        assertTrue(koin.get<EmailVariation>() is DefaultEmailVariation)
    }
}
