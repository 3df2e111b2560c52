/*
 * Immutable pair of a ticket and a merge flag, both set once by the constructor.
 */
package app;

import com.telteno.key.common.internal.pojo.Ticket;

/** Posted with a new or changed licence ticket for the vault to keep. */
public final class TicketReceivedEvent {
    public final boolean merge;
    public final Ticket ticket;

    public TicketReceivedEvent(boolean merge, Ticket ticket) {
        this.merge = merge;
        this.ticket = ticket;
    }
}
