package o

import stubs.DoormanStandIn
import app.BreachAlertSource
import app.BreachCache
import app.MonitoredItemsSource
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.MonitoredItemsRequestCache
import com.telteno.idp.domain.model.ScanItemsRequestCache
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.IdpStandIn

/** The IdP repositories and request caches, as the app's modules build them, against the IdP backend stand-in at the app's idp_base_url. */
@RunWith(RobolectricTestRunner::class)
class IdpBackendTest {
    /** The Doorman at the app's DOORMAN_URL grants the IdP API at the app's idp_base_url. */
    private val doorman = DoormanStandIn(RuntimeEnvironment.getApplication().getString(R.string.DOORMAN_URL))
        .grant("idprot", RuntimeEnvironment.getApplication().getString(R.string.idp_base_url))
    private lateinit var idp: IdpStandIn

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(app)
        idp = IdpStandIn(app.getString(R.string.idp_base_url), "default")
        startKoin {
            androidContext(app)
            modules(getConfigs())
        }
    }

    @After
    fun tearDown() {
        doorman.close()
        idp.close()
        stopKoin()
    }

    private val koin get() = org.koin.java.KoinJavaComponent.getKoin()

    // The stand-in's newest breach of bob@example.com
    private val breach = """{"source_id":103,"source_uuid":"src-103","item_type":"email","ref":"r1","severity":2,"site":"games.example.com","breach_data_type":"semi","date_of_breach":"2022-11-20"}"""

    @Test
    fun scanCacheAsksAgainOnceTheLastScanIsDone() = runBlocking {
        idp.add("default", "email", "bob@example.com")
        val cache = koin.get<ScanItemsRequestCache>()
        val first = cache.get().await()
        assertEquals("games.example.com", ((first as Result2.Success).value as List<Breach>).single().site)
        assertEquals(1, idp.calls)
        cache.get().await()
        assertEquals(2, idp.calls)
    }

    @Test
    fun itemListAndServerErrors() = runBlocking {
        val ref = idp.limit("default", "emails", 1).add("default", "email", "a@b.c")
        val cache = koin.get<MonitoredItemsRequestCache>()
        val items = cache.get().await() as Result2.Success<LimitedItems>
        assertEquals(setOf(ref), items.value.keys)
        assertSame(cache.get(), cache.get())
        assertEquals(1, idp.calls)
        idp.fail("items/remove", 500, "internal", "down")
        val removed = koin.get<MonitoredItemsSource>().removeItem(SensitiveDataType.EMAIL, ref!!)
        assertTrue(removed is Result2.Failure.ServerError)
        // One e-mail allowed, one stored
        assertEquals("limit_reached", (koin.get<MonitoredItemsSource>().addItem("x@y.z", SensitiveDataType.EMAIL) as Result2.Failure).detail)
    }

    @Test
    fun breachAlertsAskForUpdatesSinceTheCachedBreach() = runBlocking {
        // A breach of the stored address that no scan has handed out yet
        idp.add("default", "email", "bob@example.com")
        assertEquals(Result2.Success(true), koin.get<BreachAlertSource>().fetchBreachUnseen())
        // No breach cached yet: any breach is an update
        assertEquals(Result2.Success(true), koin.get<BreachAlertSource>().fetchBreachUpdates())
        koin.get<BreachCache<String, List<Breach>>>().map["r1"] = listOf(com.google.gson.Gson().fromJson(breach, Breach::class.java))
        // The cached breach is the newest the stand-in has for the address
        assertEquals(Result2.Success(false), koin.get<BreachAlertSource>().fetchBreachUpdates())
        assertTrue(koin.get<EmailVariation>() is DefaultEmailVariation)
    }
}
