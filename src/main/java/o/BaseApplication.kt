/*
 * Holds the ticket JSON and the ID-protection flag that the vault code pushes in through
 * VaultApplication. initialize points AppPreferences at the private KeyStorage file and starts
 * Koin once per process.
 */
package o

import android.app.Application
import app.AppPreferences
import app.VaultApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/**
 * The application's base: keeps the licence ticket and the ID-protection switch the vault code hands
 * it, and before onCreate opens the preferences and starts Koin with the app's modules (getConfigs).
 */
abstract class BaseApplication : Application(), VaultApplication {
    @JvmField
    var ticketJson: String? = null

    @JvmField
    var idpEnabled = false

    override fun onTicketUpdated(ticketJson: String?) {
        this.ticketJson = ticketJson
    }

    override fun setIdpEnabled(enabled: Boolean) {
        idpEnabled = enabled
    }

    fun initialize(app: Application) {
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", MODE_PRIVATE)
        // startKoin throws when Koin is already running, so a second initialize keeps the existing
        // container, though the preferences are assigned again.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(app)
                modules(getConfigs())
            }
        }
    }
}
