/*
 * Robolectric tests for the definitions SetupIapsUrlConfig.instance registers. doorman grants the
 * "idprot" API at the app's idp_base_url, and idp is built on that address for client "client-1".
 * setUp starts Koin with getConfigs() so the definitions resolve against both. One test only
 * counts the entries of a module built on its own. The other resolves the definitions, checks
 * which ones share instances, then adds a monitored item on idp and reads it back as a new breach
 * and as a loaded result.
 */
package app

import stubs.DoormanStandIn
import com.telteno.billing.IabManager
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.MonitoredItemsRequestCache
import com.telteno.idp.domain.model.ScanItemsRequestCache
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
import o.AppContextHolder
import o.getConfigs
import stubs.IdpStandIn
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
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts koin with the app's modules and resolves SetupIapsUrlConfig's definitions against the IdP backend stand-in at the app's idp_base_url. */
@RunWith(RobolectricTestRunner::class)
class SetupIapsUrlConfigTest {
    /** The Doorman at the app's DOORMAN_URL grants the IdP API at the app's idp_base_url. */
    private val doorman = DoormanStandIn(RuntimeEnvironment.getApplication().getString(R.string.DOORMAN_URL))
        .grant("idprot", RuntimeEnvironment.getApplication().getString(R.string.idp_base_url))
    private lateinit var idp: IdpStandIn
    /**
     * This module is built apart from Koin, only so its mappings can be counted without resolving
     * anything.
     */
    private val iaps = Module(false).also { SetupIapsUrlConfig.instance(it) }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(app)
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", 0)
        idp = IdpStandIn(app.getString(R.string.idp_base_url), "client-1")
        startKoin {
            androidContext(app)
            modules(getConfigs())
        }
    }

    @After
    fun tearDown() {
        doorman.close()
        stopKoin()
        idp.close()
    }

    /**
     * mappings is internal Koin API, hence the opt-in.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    @Test
    fun registersItsNineSingletons() {
        // There are nine entries, one of them keyed by IabManager's class name.
        assertEquals(9, iaps.mappings.size)
        assertTrue(iaps.mappings.keys.any { it.contains(IabManager::class.java.name) })
    }

    @Test
    fun definitionsShareTheIdpApiHolderAndSources() = runBlocking {
        val koin = KoinJavaComponent.getKoin()
        val items = koin.get<DoesAnyHintExistInAutofillFieldTypes>()
        assertTrue(items is MonitoredItemsRepository)
        // The same object comes back twice, so DoesAnyHintExistInAutofillFieldTypes resolves to a
        // single MonitoredItemsRepository instance.
        assertSame(items, koin.get<DoesAnyHintExistInAutofillFieldTypes>())
        // DefaultEmailVariation is wired with the same DateValue instance that Koin hands out
        // directly.
        assertSame(koin.get<DateValue>(), (koin.get<EmailVariation>() as DefaultEmailVariation).dateValue)
        assertTrue(koin.get<LimitedItemsRepository>() is LimitedItemsStorage)
        assertTrue(koin.get<ResultLoader>() is UserInitializationLoader)
        assertSame(koin.get<MonitoredItemsRequestCache>(), koin.get<MonitoredItemsRequestCache>())
        assertSame(koin.get<ScanItemsRequestCache>(), koin.get<ScanItemsRequestCache>())
        // At a fresh start the breach cache holds no breaches.
        assertTrue(koin.get<BreachCache<String, List<Breach>>>().breachList().isEmpty())

        // A monitored address whose breaches no scan has handed out yet.
        val ref = idp.add("client-1", "email", "ann@example.com")
        // Once that item exists, hasNewBreach reports Success(true).
        assertEquals(Result2.Success(true), koin.get<MainThreadExecutor>().hasNewBreach())
        // Reading the results gives exactly that one reference as the key set.
        assertEquals(setOf(ref), (koin.get<ResultLoader>().read() as Result2.Success).items!!.keys)
    }
}
