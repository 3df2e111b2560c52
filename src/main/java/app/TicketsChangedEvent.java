/*
 * Both flags are mutable and stay false unless the poster sets them.
 */
package app;

/** Posted when the vault's tickets changed; licenseChanged when the licence ticket itself was replaced. */
public final class TicketsChangedEvent {
    public boolean merge;
    public boolean licenseChanged;
}
