/*
 * Declares one check, isEnabled, that returns a boolean.
 */
package app;

public interface FeatureGate {
    boolean isEnabled();
}
