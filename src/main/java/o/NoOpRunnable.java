/*
 * Shared Runnable whose run does nothing; the private constructor keeps INSTANCE the only one.
 */
package o;

public final class NoOpRunnable
implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {
    }

    @Override
    public final void run() {
    }
}
