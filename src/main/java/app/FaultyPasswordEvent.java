package app;

/** Posted on the bus when a master password login fails. */
public class FaultyPasswordEvent {
}
