/*
 * Mutable box for a single Float that may be null.
 */
package app;

public final class FloatHolder {
    public Float value;

}
