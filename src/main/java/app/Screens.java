/*
 * Holds only static factories; the private constructor blocks instances, and idProtection returns
 * a new fragment on every call.
 */
package app;

/** Creates the app's top-level screens for callers that load them by purpose rather than by class. */
public final class Screens {

    private Screens() {
    }

    /** A new ID protection screen (the breach-monitor state router). */
    public static BaseFragment idProtection() {
        return BreachMonitorViewNegotiator.Companion.newInstance();
    }
}
