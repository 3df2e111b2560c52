package o

import com.telteno.key.services.LicenseSyncingService

/** Readies the IdP-upgrade fallback login: the login made from that screen is followed by a fresh licence check. */
class LoginViewModel {

    /**
     * Drops the licence check cached from before the login (made without a token, so Skipped),
     * so the next sync asks the licence backend again with the new login.
     */
    fun write() {
        LicenseSyncingService.invalidate()
    }
}
