package app

import com.sun.net.httpserver.HttpServer
import com.telteno.billing.IabManager
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.MonitoredItemsRequestCache
import com.telteno.idp.domain.model.ScanItemsRequestCache
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import o.DateValue
import o.DefaultEmailVariation
import o.DoesAnyHintExistInAutofillFieldTypes
import o.EmailVariation
import o.LimitedItemsRepository
import o.LimitedItemsStorage
import o.MainThreadExecutor
import o.Result2
import o.ResultLoader
import o.UserInitializationLoader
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
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts koin with SetupIapsUrlConfig and resolves its definitions against a local IdP backend. */
@RunWith(RobolectricTestRunner::class)
class SetupIapsUrlConfigTest {
    private lateinit var server: HttpServer
    private val replies = mutableMapOf<String, String>()
    private val iaps = Module(false).also { SetupIapsUrlConfig.instance(it) }

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/idp/") { ex ->
            val body = (replies[ex.requestURI.path.removePrefix("/idp/")] ?: "{}").toByteArray()
            ex.sendResponseHeaders(if (body.size > 2) 200 else 404, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        val app = RuntimeEnvironment.getApplication()
        startKoin {
            androidContext(app)
            modules(
                // The IdP API holder, bound by another of the app's modules.
                module { single { DateValue("http://localhost:${server.address.port}/idp/") } },
                iaps,
                // Test-only: the module builds IabManager through o.createIabManager, the app's start-up code.
                module { single { IabManager(app, "IDP/test") } },
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    @Test
    fun registersItsNineSingletons() {
        assertEquals(9, iaps.mappings.size)
        assertTrue(iaps.mappings.keys.any { it.contains(IabManager::class.java.name) })
    }

    @Test
    fun definitionsShareTheIdpApiHolderAndSources() = runBlocking {
        val koin = KoinJavaComponent.getKoin()
        val items = koin.get<DoesAnyHintExistInAutofillFieldTypes>()
        assertTrue(items is MonitoredItemsRepository)
        assertSame(items, koin.get<DoesAnyHintExistInAutofillFieldTypes>())
        assertSame(koin.get<DateValue>(), (koin.get<EmailVariation>() as DefaultEmailVariation).dateValue)
        assertTrue(koin.get<LimitedItemsRepository>() is LimitedItemsStorage)
        assertTrue(koin.get<ResultLoader>() is UserInitializationLoader)
        assertSame(koin.get<MonitoredItemsRequestCache>(), koin.get<MonitoredItemsRequestCache>())
        assertSame(koin.get<ScanItemsRequestCache>(), koin.get<ScanItemsRequestCache>())
        assertTrue(koin.get<BreachCache<String, List<Breach>>>().breachList().isEmpty())

        replies["v2/items/get-breach-unseen"] = """{"data":{"unseen_breaches":[{"seen":false}]}}"""
        assertEquals(Result2.Success(true), koin.get<MainThreadExecutor>().hasNewBreach())
        replies["user/init"] = """{"data":{"items_list":{"emails":{"r1":{"email_addr":"a@b.c","monitored":true}}}}}"""
        assertEquals(setOf("r1"), (koin.get<ResultLoader>().read() as Result2.Success).items!!.keys)
    }
}
