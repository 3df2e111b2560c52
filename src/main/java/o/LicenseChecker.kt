package o

import app.AccountRepository
import app.LicenseRepository

/**
 * Whether this install runs on a valid licence (o.LicensedActivity): the account is logged in and the vault's
 * current ticket maps to a licence that has not expired, as the subscription screen checks it.
 */
class LicenseChecker(private val account: AccountRepository, private val licenses: LicenseRepository) {

    fun isLicensed(): Boolean {
        if (!account.isLoggedIn()) return false
        val license = licenses.licenseSource.fetch()
        return license != null && !license.expired()
    }
}
