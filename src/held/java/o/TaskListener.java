/*
 * Callback that receives a result task through onComplete.
 */
package o;

public interface TaskListener<TResult> {
    void onComplete(ResultTask<TResult> task);
}
