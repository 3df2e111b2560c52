package app

import com.telteno.idp.domain.model.IdpLicense
import o.TicketUtils

/** The licence the ID-protection screens run on, read from the vault's tickets. */
class LicenseRepository {

    val licenseSource = LicenseSource()

    /** Maps the best valid sync ticket (TicketUtils.getBestTicket) to an IdP licence. */
    class LicenseSource {
        /** Null when the vault holds no valid ticket. */
        fun fetch(): IdpLicense? {
            val ticket = TicketUtils.getBestTicket() ?: return null
            return IdpLicense(ticket.feature, ticket.id, ticket.time, ticket.subscriptionLength, ticket.verificationStatus)
        }
    }
}
