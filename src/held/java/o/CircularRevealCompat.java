/*
 * Holds one static CompatListener, a DefaultCompatListener created at class load.
 */
package o;

public final class CircularRevealCompat {
    private static final CompatListener LISTENER;

    static {
        LISTENER = new DefaultCompatListener();
    }
}
