package o

import android.content.Context
import com.telteno.idp.domain.model.IdpLicense

class IdpLicenseProvider(
    private val context: Context,
    private val remoteSource: IdpRemoteSource,
    private val creditExpiry: DefaultLicenseSource
) {

    /**
     * Returns the remote license when IDP is enabled, otherwise the default license.
     */
    suspend fun fetchLicense(): IdpLicense {
        // Only the exact text "true", ignoring case, enables the remote license; any other value
        // falls back to the default.
        val isIdpEnabled = context.getString(R.string.ENABLE_IDP).equals("true", true)
        return if(isIdpEnabled) remoteSource.license.fetch() else creditExpiry.defaultLicense()
    }
}
