/*
 * Errors always arrive as a String, whatever the result type T is.
 */
package app;

/** Outcome of an asynchronous vault or licence call: a value, or an error text/code. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(String error);
}
