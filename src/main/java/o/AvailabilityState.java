/*
 * Reports separately whether something is available and whether it is enabled.
 */
package o;

public interface AvailabilityState {
    boolean isAvailable();
    boolean isEnabled();
}
