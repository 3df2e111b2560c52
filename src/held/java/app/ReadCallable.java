/*
 * As a call, runs read on the given Updatable's reader and returns null.
 */
package app;

public final class ReadCallable implements CallRunner.Call {
    private Updatable update;

    @Override
    public final Object call() {
        update.reader.read();
        return null;
    }

    public ReadCallable(Updatable update) {
        this.update = update;
    }
}
