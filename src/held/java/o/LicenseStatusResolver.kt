/*
 * Turns a license string into a Result by running checks in a fixed order: the restriction flag,
 * the access check, the sentinel strings, then the fetched license's expiry. The first check that
 * matches returns.
 */
package o

class LicenseStatusResolver(@JvmField var fallback: FallbackAccess,
  @JvmField var accessChecker: AccessChecker,
  @JvmField var licenseProvider: LicenseProvider,
  @JvmField var logEntry: LogEntry){

    suspend fun checkLicense(license: String): Result {
        // Short-circuits to an error state before any access or license lookup
        if (LogEntry.isRestricted()) {
            return Result.Error.License.Denied()
        }
        if (!accessChecker.isAllowed()) {
            // Without access, the fallback decides the result and the license string is never
            // read.
            return fallback.resolve()
        } else if (license.equals(LicenseError.FAILED.name, ignoreCase = true)
            || license.isEmpty()) {
            return Result.Error.License.Denied(USER_NOT_INITIALIZED)
        }
        if (license.equals(LicenseError.LICENSE_NO_FEATURE.name, ignoreCase = true)) {
            return Result.Error.License.NoFeature()
        }
        // A null or expired license gives NoLicense.
        val lic = licenseProvider.source.fetchLicense()
        val ok = lic != null && !lic.expired()
        return if (ok) Result.Success(null) else Result.Error.License.NoLicense()
    }

    companion object {
		val USER_NOT_INITIALIZED = "ANDROID_USER_NOT_INITIALIZED"
    }

}
