package app;

/**
 * Holds a mutable count and separator character as plain public fields.
 */
public final class CountAndSeparator {
    public int count;
    public char separator;
}
