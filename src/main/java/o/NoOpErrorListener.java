/*
 * Shared ErrorListener that ignores every exception; reach it through INSTANCE, since the
 * constructor is private.
 */
package o;

import app.ErrorListener;

public final class NoOpErrorListener implements ErrorListener {

    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    private NoOpErrorListener() {
    }

    @Override
    public final void onError(Exception exception) {
    }

}
