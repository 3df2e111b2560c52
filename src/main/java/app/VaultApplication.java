/*
 * Two setters; the ticket arrives as JSON text, not as a Ticket object.
 */
package app;

/** Implemented by the app's Application: keeps the current licence ticket and the ID-protection switch. */
public interface VaultApplication {
    /** Stores the ticket's JSON, or clears it with null. */
    void onTicketUpdated(String ticketJson);

    void setIdpEnabled(boolean enabled);
}
