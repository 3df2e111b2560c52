package app;

/** Creates the app's top-level screens for callers that load them by purpose rather than by class. */
public final class Screens {

    /** Class of the ID protection screen (the breach-monitor state router), looked up by name. */
    static final String ID_PROTECTION = "app.BreachMonitorViewNegotiator";

    private Screens() {
    }

    /**
     * A new ID protection screen, or null while its class is not part of the app; loading a null
     * fragment does nothing.
     */
    public static BaseFragment idProtection() {
        try {
            return (BaseFragment) Class.forName(ID_PROTECTION).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
