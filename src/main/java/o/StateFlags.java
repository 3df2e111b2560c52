/*
 * Interface exposing two boolean queries, enabled and locked.
 */
package o;

public interface StateFlags {
    boolean isEnabled();

    boolean isLocked();
}
