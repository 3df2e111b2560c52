/*
 * Immutable event carrying one Ticket reference, which subscribers read directly from the final
 * field.
 */
package app;

import com.telteno.key.common.internal.pojo.Ticket;

/** Posted when the licence state may have changed, with the best valid ticket now held (or null). */
public final class LicenseStatusEvent {
    public final Ticket ticket;

    public LicenseStatusEvent(Ticket ticket) {
        this.ticket = ticket;
    }
}
