package o

import android.content.Context
import com.telteno.idp.domain.model.IdpLicense
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Reads the remaining days of the IDP license and tells whether the end-of-life banner should be shown.
 */
class LicenseExpiry(
    val dataSource: IdpDataSource,
    private val repository: IdpLicenseRepository,
    val settings: IdpSettings,
    val logger: Logger,
    val context: Context,
    val clock: () -> Long = { System.currentTimeMillis() },
) {

    // Ordered from furthest to nearest, ending at the expiry day itself.
    val reminderDays = listOf(30L, 10L, 5L, 3L, 2L, 1L, 0L)

    companion object {
        /**
         * The banner is shown only when the EOL dialog was dismissed, the EOL has passed
         * and the banner itself has not been dismissed yet.
         */
        @JvmStatic
        fun shouldShowEolBanner(): Boolean {
            // A missing preferences store yields false: the first two flags count as unset, while
            // a missing banner flag counts as not dismissed.
            return (AppPreferences.preferences?.getBoolean(
                "idp_eol_dialog_dismissed",
                false,
            ) ?: false) &&
                (AppPreferences.preferences?.getBoolean(
                    "idp_eol_has_passed",
                    false,
                ) ?: false) &&
                (AppPreferences.preferences?.getBoolean(
                    "idp_eol_banner_dismissed",
                    false,
                )?.not() ?: true)
        }
    }

    /**
     * Loads the license stored in the database on the IO dispatcher, blocking the caller.
     * @return the days until the license expires, or 0 when there is no license
     */
    @Throws(InterruptedException::class)
    fun daysUntilExpiration(): Long {
        val retVal: Long

        // Blocks the calling thread until the repository returns.
        val license: IdpLicense? = runBlocking(Dispatchers.IO) {
            repository.getLicense()
        }

        // No license gives 0, the same value as a license that expires today.
        val expirationDays = license?.daysUntilExpiration ?: 0L

        retVal = expirationDays
        return retVal
    }
}
