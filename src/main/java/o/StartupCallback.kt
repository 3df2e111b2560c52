/*
 * Otto subscriber that calls syncLicense only on the first correct-password event; the synced
 * flag, seeded by the constructor, blocks later calls.
 */
package o

import com.squareup.otto.Subscribe

/** Registered on the app's bus at start-up: once the master password is accepted, the licence is synced (once per process). */
class StartupCallback(private val app: LicenseService, private var synced: Boolean) {
    @Subscribe
    fun onCorrectPassword(event: CorrectPasswordEvent) {
        if (!synced) {
            synced = true
            app.syncLicense()
        }
    }
}
