/*
 * Callback contract that receives a PendingTask result together with an ErrorListener for
 * reporting problems.
 */
package o;

interface ResultHandler {
    void handle(PendingTask result, ErrorListener errorListener);

}
