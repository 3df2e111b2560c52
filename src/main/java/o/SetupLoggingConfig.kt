/*
 * Registers definitions into the module it is given; as a Function1, it can be applied like a
 * module lambda. single entries are created once on first request and then shared. factory entries
 * are built anew for each request, and the view model entry follows its owner's scope. Several
 * definitions resolve other types with get when built, so those types must be registered by some
 * module.
 */
package o

import app.AccountRepository
import app.AppPreferences
import app.BreachMonitorViewModel
import app.CountryRepository
import app.IdpSession
import app.LicenseRepository
import core.Session
import core.SessionStore
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.core.module.Module as AppConfig

/**
 * Koin module of the start-up services no other module provides: the process's backend session
 * (which the session joiner joins), the analytics key-value store the heartbeat keeps its time in,
 * the ID-protection repositories and placeholders the screens' view models are built from, and the
 * screens' own view models and repositories that no first-commit module names.
 */
internal object SetupLoggingConfig : Function1<AppConfig, Unit> {
    /**
     * The item repository is one single bound under five interfaces, so every lookup of those
     * types shares one instance. The unseen-breach policy reads the login state each time it is
     * asked, not when it is built.
     */
    override fun invoke(module: AppConfig) {
        // SessionStore.get runs at the first resolution, and that session is then shared.
        module.single<Session> { SessionStore.get() }
        module.single<KeyValueStore> { DefaultKeyValueStore(androidContext()) }
        // The AppPreferences object itself is registered, unchanged.
        module.single { AppPreferences }
        module.single { ItemType() }
        module.single { DebugFlag() }
        module.factory { GetIsDeletedUseCase() }
        module.factory { SensitiveDataValidator() }
        module.viewModel { BreachMonitorViewModel() }
        module.factory { LoginViewModel() }
        module.single { AccountRepository() }
        module.single { LicenseRepository() }
        // The unseen-breach check asks the IdP backend, so it is due only once the user has an IdP login.
        module.factory { UnseenBreachPolicy { IdpSession.getInstance().state.loginData != null } }
        // The item screens' repositories: one backend item repository under each interface.
        module.single { IdpItemRepository(get(), get()) } binds arrayOf(ItemRepository::class, ContactRepository::class,
            PiiRepository::class, PrimaryContactRepository::class, CountryRepository::class)
        // The breach list reads the breaches again when the backend reports newer ones.
        module.single<SettingsRepository> {
            // MainThreadExecutor is resolved once, when this repository is built; every check asks
            // for updates again.
            val alerts = get<MainThreadExecutor>()
            object : SettingsRepository {
                // Any failure becomes a plain error, and Success(true) means the breaches must be
                // read again.
                override suspend fun check(): AccessResult<Boolean> = when (val r = alerts.fetchBreachUpdates()) {
                    is Result2.Success -> AccessResult.Success(r.value)
                    else -> AccessResult.Error()
                }
            }
        }
        // The user-init action: its stored status, loaded by running the set-up.
        module.factory { Action { AppPreferences.getString("IDP_USER_INIT_STATUS") } }
        module.factory {
            // AppId is resolved when the repository is built, while every load fetches the limited
            // items again.
            val appId = get<AppId>()
            // Success only when the limited items load; any failure kind gives the same Error.
            Repository { if (appId.fetchLimitedItems() is Result2.Success) LoadResult.Success() else LoadResult.Error }
        }
    }
}
