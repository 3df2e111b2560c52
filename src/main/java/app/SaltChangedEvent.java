package app;

/** Posted when the vault salt changed and the key must be derived again. */
public final class SaltChangedEvent {
}
