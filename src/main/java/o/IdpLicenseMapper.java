/*
 * Builds an IdpLicense from the ticket held by the VaultManager instance's vault.
 */
package o;

import com.telteno.idp.domain.model.IdpLicense;
import com.telteno.key.common.internal.pojo.Ticket;

import app.VaultManager;

public final class IdpLicenseMapper {
    public static IdpLicense fromCurrentTicket() {
        // The ticket is read on every call, so the license reflects the ticket's current values.
        Ticket ticket = VaultManager.getInstance().vault.ticket;
        return new IdpLicense(ticket.getFeature(), ticket.getId(), ticket.getTime(), ticket.getSubscriptionLength(), ticket.getVerificationStatus());
    }
}
