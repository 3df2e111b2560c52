package app

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** Koin with the ID-protection tab's view model, for tests of screens that load that tab. */
object TestKoin {
    @JvmStatic
    fun start() {
        stopKoin()
        startKoin { modules(module { viewModel { BreachMonitorViewModel() }; single { AppPreferences } }) }
    }

    @JvmStatic
    fun stop() = stopKoin()
}
