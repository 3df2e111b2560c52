package app;

/** Posted on the bus when a login has opened the vault entries. */
public class EntryServiceOpenedEvent {
}
