/*
 * Declares a source that hands out a no-argument callback to run.
 */
package app;

public interface CallbackProvider {

    public interface Callback {
        void invoke();
    }

    Callback getCallback();
}
