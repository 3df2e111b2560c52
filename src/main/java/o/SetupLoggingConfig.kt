package o

import core.Session
import core.SessionStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module as AppConfig

/**
 * Koin module of the start-up services no other module provides: the process's backend session
 * (which the session joiner joins) and the analytics key-value store the heartbeat keeps its time in.
 */
internal object SetupLoggingConfig : Function1<AppConfig, Unit> {
    override fun invoke(module: AppConfig) {
        module.single<Session> { SessionStore.get() }
        module.single<KeyValueStore> { DefaultKeyValueStore(androidContext()) }
    }
}
