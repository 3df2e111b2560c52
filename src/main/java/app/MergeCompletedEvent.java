/*
 * Immutable event holding one flag, fixed at construction and read directly by subscribers.
 */
package app;

/** Posted when a server blob has been merged into the local vault; changed when the result differs from the server copy. */
public final class MergeCompletedEvent {
    public final boolean changed;

    public MergeCompletedEvent(boolean changed) {
        this.changed = changed;
    }
}
