/*
 * Callback that receives the Exception behind a reported failure.
 */
package app;

public interface ErrorListener {
    void onError(Exception exc);
}
