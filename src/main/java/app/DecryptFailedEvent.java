package app;

/** Posted when stored local data cannot be decrypted while a dated licence is active. */
public final class DecryptFailedEvent {
    public final String reason;

    public DecryptFailedEvent(String reason) {
        this.reason = reason;
    }
}
