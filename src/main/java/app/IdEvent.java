/*
 * Immutable bus event carrying one id string to its subscribers.
 */
package app;

/** Posted when a vault blob was opened with the given master key. */
public final class IdEvent {
    public final String id;

    public IdEvent(String id) {
        this.id = id;
    }
}
