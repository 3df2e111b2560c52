package o

import android.os.Looper
import app.MonitoredItemViewModel
import app.MonitoredItemsSource
import app.VerifyResponse
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.LimitedItems
import core.SessionStore
import kotlinx.coroutines.CompletableDeferred
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The factories of SetupAppNameConfig build their view models from the koin scope. */
@RunWith(RobolectricTestRunner::class)
class SetupAppNameConfigTest {
    private val app = RuntimeEnvironment.getApplication()

    private val items = object : MonitoredItemsSource {
        override fun fetchAllItems() = CompletableDeferred<Result2<LimitedItems>>(Result2.Success(LimitedItems(pii_limits = com.telteno.idp.domain.model.PIILimits(emails = com.telteno.idp.domain.model.PIILimit(limit = 1)))))
        override suspend fun removeItem(type: SensitiveDataType, item: String): Result2<Unit> = Result2.Success(Unit)
        override suspend fun addItem(item: String, type: SensitiveDataType): Result2<String> = Result2.Success("ref-1")
        override suspend fun resendConfirmEmail(item: String): Result2<Unit> = Result2.Success(Unit)
        override suspend fun primaryItem(item: String): Result2<Unit> = Result2.Success(Unit)
        override fun scanItems() = CompletableDeferred<Result2<List<Breach>>>(Result2.Success(emptyList()))
    }

    private val breaches = object : BreachRepository {
        override val source = object : BreachRepository.Source { override suspend fun hasNewBreach(): Result2<Boolean> = Result2.Success(false) }
        override suspend fun sync(): AccessResult<BreachSync> = AccessResult.Error()
        override suspend fun refresh(force: Boolean, notify: Boolean): AccessResult<BreachSync> = AccessResult.Error()
    }

    @After
    fun tearDown() {
        stopKoin()
        SessionStore.get().token = null
    }

    @Test
    fun factoriesBuildTheirViewModelsFromTheScope() {
        val koin = startKoin {
            androidContext(app)
            modules(module {
                single<BreachRepository> { breaches }
                single<ItemRepository> { object : ItemRepository { override suspend fun read(cached: Boolean): AccessResult<LimitedItems?> = AccessResult.Error() } }
                single<SettingsRepository> { object : SettingsRepository { override suspend fun check(): AccessResult<Boolean> = AccessResult.Error() } }
                single<MonitoredItemsSource> { items }
                single { AppId(object : ResultLoader { override suspend fun read() = Result2.Success(LimitedItems()) }, Notes(ItemType(), DebugFlag())) }
                single { GetIsDeletedUseCase() }
                factory { VerifyRequestFactory(this, it) }
                factory { VoucherAdoptionRequestFactory(this, it) }
                factory { SetInfoFactory(this, it) }
                factory { VerifyResponseFactory(this, it) }
            })
        }.koin

        val breachVm = koin.get<VerifyRequest>()
        assertSame(breaches, breachVm.breachRepository)
        assertSame(app, breachVm.application)
        assertNotSame(breachVm, koin.get<VerifyRequest>())

        val monitored = koin.get<MonitoredItemViewModel>()
        monitored.addItem("a@example.com", SensitiveDataType.EMAIL)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Result2.Success("ref-1"), monitored.added.value)

        val noFeature = koin.get<LicenseNoFeatureViewModel>()
        noFeature.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LicenseNoFeatureViewModel.State.NoFeature, noFeature.state.value)

        // No session token: the licence check is not needed, so the subscription is not taken as expired.
        SessionStore.get().token = null
        val expired = koin.get<VerifyResponse>()
        expired.makeRequest()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, expired.subscriptionExpired.value)
    }
}
