/*
 * Shares one Component, built once at class load, with all callers.
 */
package o;

public final class ComponentHolder {
    private static final Component instance = ComponentFactory.create();

    public static final Component getInstance() {
        return instance;
    }
}
