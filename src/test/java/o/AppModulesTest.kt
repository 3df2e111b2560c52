/*
 * Starts Koin with getConfigs() once the keystore, preferences and app context are set up, then
 * resolves each listed type once. Failures are collected rather than stopping at the first. Each
 * failure is reported as the type name plus the innermost cause, so one run shows every broken
 * definition. A type newly injected by the app needs an entry in the list to be covered.
 */
package o

import android.content.Context
import app.AccountRepository
import app.AppPreferences
import app.BreachAlertSource
import app.BreachCache
import app.BreachMonitorViewModel
import app.LicenseRepository
import com.telteno.billing.IabManager
import com.telteno.idp.main.di.HeartBeater
import com.telteno.idp.main.di.UnseenBreachChecker
import app.CountryViewModel
import app.MonitoredItemViewModel
import app.VerifyResponse
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.BreachDataType
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.Item
import com.telteno.idp.domain.model.MonitoredItemsRequestCache
import com.telteno.idp.domain.model.ScanItemsRequestCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AndroidKeyStoreStandIn

/** The application's own koin graph (getConfigs) resolves every class that the app asks Koin for. */
@RunWith(RobolectricTestRunner::class)
class AppModulesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * startKoin throws if a Koin context is already running, so it is stopped after each test.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun everyClassTheAppAsksForResolvesFromTheAppModules() {
        // Done before startKoin, so anything a definition reads when created is already in place.
        AndroidKeyStoreStandIn.install()
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppContextHolder.setContext(app)
        val koin = startKoin { androidContext(app); modules(getConfigs()) }.koin

        // Parameters for BreachDetailsViewModel, the only entry resolved with parametersOf.
        val item = EmailItem("ann@example.com").apply { ref = "e1" }
        val breach = Breach(1, "src", SensitiveDataType.EMAIL, "e1", 250, "shop.example", BreachDataType.FULL, "2023-04-05")
        // Each get is wrapped in a lambda, so a failure is thrown inside the per-entry try below
        // rather than while building the list.
        val resolves = listOf<Pair<String, () -> Any>>(
            "ItemsViewModel" to { koin.get<ItemsViewModel>() },
            "VerifyRequest" to { koin.get<VerifyRequest>() },
            "CountryViewModel" to { koin.get<CountryViewModel>() },
            "MonitoredItemViewModel" to { koin.get<MonitoredItemViewModel>() },
            "LicenseNoFeatureViewModel" to { koin.get<LicenseNoFeatureViewModel>() },
            "InitStatusViewModel" to { koin.get<InitStatusViewModel>() },
            "ActionViewModel" to { koin.get<ActionViewModel>() },
            "UserInitViewModel" to { koin.get<UserInitViewModel>() },
            "VerifyResponse" to { koin.get<VerifyResponse>() },
            "BreachDetailsViewModel" to { koin.get<BreachDetailsViewModel> { parametersOf(item, arrayListOf<Item>(item), breach) } },
            "BreachMonitorViewModel" to { koin.get<BreachMonitorViewModel>() },
            "LoginViewModel" to { koin.get<LoginViewModel>() },
            "AccountRepository" to { koin.get<AccountRepository>() },
            "LicenseRepository" to { koin.get<LicenseRepository>() },
            "SessionJoiner" to { koin.get<SessionJoiner>() },
            "HeartBeater" to { koin.get<HeartBeater>() },
            "IabManager" to { koin.get<IabManager>() },
            "MonitoredItemsRequestCache" to { koin.get<MonitoredItemsRequestCache>() },
            "ScanItemsRequestCache" to { koin.get<ScanItemsRequestCache>() },
            "BreachCache" to { koin.get<BreachCache<*, *>>() },
            "BreachAlertSource" to { koin.get<BreachAlertSource>() },
            "UnseenBreachChecker" to { koin.get<UnseenBreachChecker>() },
        )
        // generateSequence follows cause until it is null, so last() is the root cause of the
        // failure.
        val failures = resolves.mapNotNull { (name, get) ->
            try { get(); null } catch (e: Throwable) { "$name: ${generateSequence(e) { it.cause }.last()}" }
        }
        // Comparing with an empty string puts every failure line into the assertion message.
        assertEquals("", failures.joinToString("\n"))
    }
}
