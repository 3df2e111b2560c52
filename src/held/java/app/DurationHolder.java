/*
 * Reads DurationValue.Companion's default duration once at class load and returns that cached
 * value.
 */
package app;

public final class DurationHolder {
    private static final long DURATION;

    public static final long getDuration() {
        return DURATION;
    }

    static {
        DURATION = DurationValue.Companion.getDefault();
    }
}
