/*
 * Mutable pair of public int start and end positions.
 */
package app;

public final class Bounds {
    public int end;
    public int start;
}
