/*
 * Holds one UserVisibility, always UserVisibility.DEFAULT.
 */
package o;

public final class VisibilityHolder {
    public final UserVisibility visibility = UserVisibility.DEFAULT;
}
