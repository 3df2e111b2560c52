package app;

/** Posted when the master password given for unlocking the vault was wrong; screens send the user back to login. */
public final class FaultyPasswordEvent {
}
