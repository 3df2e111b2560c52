/*
 * Exposes one LicenseSource, whose fetch checks that the vault has a ticket and only then asks
 * IdpLicenseMapper for the current ticket's licence.
 */
package app

import com.telteno.idp.domain.model.IdpLicense
import o.IdpLicenseMapper

/** The licence the ID-protection screens run on, read from the vault's current ticket. */
class LicenseRepository {

    val licenseSource = LicenseSource()

    /** Maps the vault's current ticket to an IdP licence (IdpLicenseMapper). */
    class LicenseSource {
        /** Null when the vault holds no ticket. */
        fun fetch(): IdpLicense? = VaultManager.getInstance().vault.ticket?.let { IdpLicenseMapper.fromCurrentTicket() }
    }
}
