package app;

/** Posted when an entry was added to or changed in the vault. */
public final class EntryChangedEvent {
    public final boolean neverShowAgain;

    public EntryChangedEvent(boolean neverShowAgain) {
        this.neverShowAgain = neverShowAgain;
    }
}
