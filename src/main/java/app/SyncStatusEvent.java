/*
 * The status is a plain string, so listeners compare it against the literal values.
 */
package app;

/** Sync outcome on the bus: "" synced, "syncnoerror" audited, "syncgeterror"/"syncupdateerror" failures. */
public final class SyncStatusEvent {
    public final String status;

    public SyncStatusEvent(String status) {
        this.status = status;
    }
}
