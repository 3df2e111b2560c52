/*
 * Subclass of FragmentTagUsageViolation that passes null for both superclass constructor
 * arguments.
 */
package app;

import o.FragmentTagUsageViolation;

public final class EmptyTagUsageViolation extends FragmentTagUsageViolation {
    protected EmptyTagUsageViolation() {
        super(null, null);
    }
}
