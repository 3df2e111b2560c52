/*
 * Outcome of a backend call: a status plus how many milliseconds to wait before the next request.
 */
package o;

public abstract class BackendResponse {
    public abstract long getNextRequestWaitMillis();

    public abstract Status getStatus();

    public enum Status {
        OK,
        TRANSIENT_ERROR,
        FATAL_ERROR,
        INVALID_PAYLOAD;
    }
}
