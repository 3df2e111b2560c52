package app;

/** Posted when a vault sync or audit starts. */
public final class SyncStartedEvent {
}
