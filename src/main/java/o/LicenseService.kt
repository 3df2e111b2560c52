package o

import kotlinx.coroutines.Deferred

/** The application's licence side as the ID-protection code asks for it: fetch (or refresh), sync and store the IdP licence. */
interface LicenseService {
    fun fetchLicense(forceUpdate: Boolean): Deferred<Result2<String>>

    fun syncLicense()

    fun storeLicense(license: String)
}
