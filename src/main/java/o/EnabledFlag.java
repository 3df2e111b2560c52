/*
 * Holds a flag whose enabled value is always true, as set by its constructor.
 */
package o;

public final class EnabledFlag {
    public final boolean enabled;

    EnabledFlag() {
        this.enabled = true;
    }
}
