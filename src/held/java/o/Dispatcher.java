/*
 * Dispatches or uniquely enqueues a WorkSpec, returning an Operation whose outcome is a Result.
 */
package o;

public interface Dispatcher {
    Operation<Result> dispatch(boolean scaleAdjustsStrokeWidth, WorkSpec workSpec, int workSpecCount);
    Operation<Result> enqueueUnique(boolean clearData, WorkSpec workSpec, int workSpecCount);
}
