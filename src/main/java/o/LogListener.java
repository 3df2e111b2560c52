/*
 * Log callback base whose five level methods do nothing by default, so a subclass overrides only
 * the levels it wants to receive.
 */
package o;

public abstract class LogListener {
    public void onError(String message) {
    }

    public void onWarning(String message) {
    }

    public void onInfo(String message) {
    }

    public void onDebug(String message) {
    }

    public void onVerbose(String message) {
    }
}
