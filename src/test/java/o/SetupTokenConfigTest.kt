package o

import android.content.Context
import app.AppPreferences
import com.telteno.idp.main.di.UnseenBreachChecker
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.MonitoredItemsRequestCache
import com.telteno.idp.domain.model.ScanItemsRequestCache
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import app.MonitoredItemsRepository
import app.RequirementResolver
import com.telteno.idp.data.datasource.doorman.json.ApiRequirement
import o.RequirementsUseCase as DateValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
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
import org.robolectric.Shadows.shadowOf

/** Starts koin with SetupTokenConfig (and SetupMultiConfig, which it leans on) and resolves its definitions. */
@RunWith(RobolectricTestRunner::class)
class SetupTokenConfigTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    private fun start() {
        // Bindings the app's other modules register, stood in here.
        val others = module {
            single<o.DateValue> { DateValue(RequirementResolver(object : ApiAccessSource { override suspend fun fetchAccess(apiRequirements: List<ApiRequirement>) = Result2.Failure.Network() })) }
            single { Database() }
            single { ItemType() }
            single { DebugFlag() }
            single<MainThreadExecutor> { object : MainThreadExecutor { override suspend fun fetchBreachUpdates() = Result2.Success(false); override suspend fun fetchBreachUnseen() = Result2.Success(true) } }
            single { UnseenBreachPolicy { true } }
            single<ScanItemsRequestCache> { object : ScanItemsRequestCache() { override fun launchRequest(scope: CoroutineScope?) = CompletableDeferred<Result2<List<Breach>>>(Result2.Success(emptyList())) } }
            single<MonitoredItemsRequestCache> { object : MonitoredItemsRequestCache() { override fun launchRequest(scope: CoroutineScope?) = CompletableDeferred<Result2<LimitedItems>>() } }
            single<DoesAnyHintExistInAutofillFieldTypes> { MonitoredItemsRepository(o.DateValue()) }
            single { getNotes() }
            single { isDeleted() }
            single { getFavorite() }
            single<ResultLoader> { object : ResultLoader { override suspend fun read() = Result2.Skipped("test") } }
            single<EmailVariation> { object : EmailVariation {} }
        }
        startKoin {
            androidContext(app)
            modules(others, Module(false).also { SetupMultiConfig(it) }, Module(false).also { SetupTokenConfig.INSTANCE(it) })
        }
    }

    @Test
    fun entryIsBuiltThroughTheWholeChain() {
        start()
        val koin = KoinJavaComponent.getKoin()
        val entry = koin.get<Entry>()
        assertSame(koin.get<isDeleted>(), entry.deleted)
        assertSame(koin.get<LogEntry>(), entry.logEntry)
        assertSame(koin.get<Username>(), entry.encrypted.username)
        assertSame(app, entry.addPasswordToList.context)
        assertSame(koin.get<Context>(), entry.addPasswordToList.creditCvv.context)
        // JoinPut (SetupMultiConfig) takes its CreditCvv and IosId from this module.
        assertSame(app, koin.get<JoinPut>().iosId.context)
    }

    @Test
    fun definitionsAreFactoriesOverSharedDependencies() {
        start()
        val koin = KoinJavaComponent.getKoin()
        assertNotSame(koin.get<Notes>(), koin.get<Notes>())
        val modified = koin.get<ModifiedDate>()
        assertSame(koin.get<Database>(), modified.database)
        assertSame(koin.get<ItemType>(), modified.notes.itemType)
        assertSame(koin.get<EmailVariation>(), modified.deletedState.emailVariation)
        assertSame(koin.get<MainThreadExecutor>(), koin.get<RecoveryCreated>().source)
        assertSame(koin.get<DoesAnyHintExistInAutofillFieldTypes>(), koin.get<CardType>().hints)
        assertSame(koin.get<getFavorite>(), koin.get<CreditNumber>().favorite)
        assertSame(koin.get<ResultLoader>(), koin.get<AppId>().loader)
        val color = koin.get<Color>()
        assertSame(koin.get<ScanItemsRequestCache>(), color.scanItems)
        assertSame(koin.get<MonitoredItemsRequestCache>(), color.favorite.monitoredItems)
        assertSame(koin.get<MainThreadExecutor>(), koin.get<FavoriteDispatcher>().executor)
    }

    @Test
    fun unseenBreachCheckerAsksTheSourceBehindRecoveryCreated() = runBlocking {
        AppPreferences.preferences = app.getSharedPreferences("token-config-test", 0).apply { edit().clear().commit() }
        start()
        assertEquals(Result2.Success(true), KoinJavaComponent.getKoin().get<UnseenBreachChecker>().check())
        assertEquals("NEW_BRCH_DIALOG_ACTION", shadowOf(app).broadcastIntents.last().action)
    }
}
