package o

import stubs.DoormanStandIn
import android.content.Context
import app.AppPreferences
import com.telteno.idp.main.di.UnseenBreachChecker
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.MonitoredItemsRequestCache
import com.telteno.idp.domain.model.ScanItemsRequestCache
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.IdpStandIn

/** Starts koin with the app's modules and resolves the definitions of SetupTokenConfig. */
@RunWith(RobolectricTestRunner::class)
class SetupTokenConfigTest {
    /** The Doorman at the app's DOORMAN_URL grants the IdP API at the app's idp_base_url. */
    private val doorman = DoormanStandIn(RuntimeEnvironment.getApplication().getString(R.string.DOORMAN_URL))
        .grant("idprot", RuntimeEnvironment.getApplication().getString(R.string.idp_base_url))

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
        doorman.close()
    }

    private fun start() {
        startKoin { androidContext(app); modules(getConfigs()) }
    }

    @Test
    fun passwordPartsAreBuiltFromTheContextAndTheSharedServices() {
        start()
        val koin = KoinJavaComponent.getKoin()
        val add = koin.get<AddPasswordToList>()
        assertSame(app, add.context)
        // The CreditCvv inside AddPasswordToList holds the same Context that koin hands out, which
        // is the application.
        assertSame(koin.get<Context>(), add.creditCvv.context)
        assertSame(koin.get<Username>(), koin.get<Encrypted>().username)
        // JoinPut (SetupMultiConfig) takes its CreditCvv and IosId from this module.
        assertSame(app, koin.get<JoinPut>().iosId.context)
    }

    // Entry, ModifiedDate, CardType and CreditNumber are left out: nothing in the app asks for them, and the
    // isDeleted, Database, getNotes and getFavorite they are built from have no definition in the app's modules.
    @Test
    fun definitionsAreFactoriesOverSharedDependencies() {
        start()
        val koin = KoinJavaComponent.getKoin()
        // Notes is a factory, since each get returns a new one, yet every Notes shares the single
        // ItemType.
        assertNotSame(koin.get<Notes>(), koin.get<Notes>())
        assertSame(koin.get<ItemType>(), koin.get<Notes>().itemType)
        assertSame(koin.get<EmailVariation>(), koin.get<DeletedState>().emailVariation)
        // RecoveryCreated reads from the shared MainThreadExecutor, the same one that
        // FavoriteDispatcher uses below.
        assertSame(koin.get<MainThreadExecutor>(), koin.get<RecoveryCreated>().source)
        assertSame(koin.get<ResultLoader>(), koin.get<AppId>().loader)
        val color = koin.get<Color>()
        assertSame(koin.get<ScanItemsRequestCache>(), color.scanItems)
        // Color reaches both request caches, one directly and one through its favorite, and both
        // are the koin singletons.
        assertSame(koin.get<MonitoredItemsRequestCache>(), color.favorite.monitoredItems)
        assertSame(koin.get<MainThreadExecutor>(), koin.get<FavoriteDispatcher>().executor)
    }

    @Test
    fun unseenBreachCheckerAsksTheSourceBehindRecoveryCreated() = runBlocking {
        // Uses its own preferences file, cleared with a synchronous commit, so that no state from
        // other tests can hide an unseen breach.
        AppPreferences.preferences = app.getSharedPreferences("token-config-test", 0).apply { edit().clear().commit() }
        AppContextHolder.setContext(app)
        // Logged in to ID protection, with an address whose breaches no scan has handed out yet.
        AppPreferences.putString("user_client_uuid", "client-1")
        IdpStandIn(app.getString(R.string.idp_base_url), "client-1").use { idp ->
            idp.add("client-1", "email", "ann@example.com")
            start()
            assertEquals(Result2.Success(true), KoinJavaComponent.getKoin().get<UnseenBreachChecker>().check())
        }
        // The check also sends a broadcast, and the last one sent carries the new-breach dialog
        // action.
        assertEquals("NEW_BRCH_DIALOG_ACTION", shadowOf(app).broadcastIntents.last().action)
    }
}
