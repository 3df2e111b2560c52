/*
 * Forwards failed task results to a FailureListener by running a FailureDispatch on the given
 * executor, and drops successful or canceled tasks. The listener is read under the lock, and the
 * static accessors give the dispatch access to both the listener and the lock.
 */
package app;

import java.util.concurrent.Executor;

final class CompletionForwarder<TResult> implements CompletionListener<TResult> {
    private final Executor executor;
    private FailureListener listener;
    private final Object lock = new Object();

    // Forwards a task that neither succeeded nor was canceled to the listener on the executor.
    @Override
    public final void onComplete(ResultTask<TResult> task) {
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        // The executor is called only after the lock has been released.
        this.executor.execute(new FailureDispatch(this, task));
    }

    public CompletionForwarder(Executor executor, FailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static FailureListener getListener(CompletionForwarder completionForwarder) {
        return completionForwarder.listener;
    }

    static Object getLock(CompletionForwarder completionForwarder) {
        return completionForwarder.lock;
    }
}
