/*
 * Serial task queue whose tail is the deferred that the next task must wait for. The tail starts
 * as an already-completed deferred, so the first task can run at once. After each task is chained,
 * the tail moves to a NullStep continuation, so the following task waits for this one without
 * seeing its value. The lock makes the read and replacement of the tail atomic between threads.
 */
package o;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class TaskQueue {
   final Executor executor;
   private Deferred<Void> tail;
   final ThreadLocal<Boolean> onExecutorThread;
   private final Object lock;

   public TaskQueue(Executor executor) {
      SettableDeferred<Void> initial = new SettableDeferred<>();
      initial.setResult((Void)null);
      this.tail = initial;
      this.lock = new Object();
      this.onExecutorThread = new ThreadLocal<>();
      this.executor = executor;
      // Marks the executor's thread so it can be recognised later.
      executor.execute(new Runnable() {
         @Override
         public final void run() {
            TaskQueue.this.onExecutorThread.set(Boolean.TRUE);
         }
      });
   }

   // Each call is chained after the previous one, so the callables run one after another.
   public final <T> Deferred<T> enqueue(final Callable<T> callable) {
      Deferred result;
      synchronized (this.lock) {
         result = this.tail.continueWith(this.executor, new CallableStep(this, callable));
         // The tail must be replaced inside the same lock, or two concurrent callers could chain
         // onto the same tail and run in parallel.
         this.tail = result.continueWith(this.executor, new NullStep(this));
      }

      return result;
   }

   public final <T> Deferred<T> enqueueAsync(final Callable<Deferred<T>> callable) {
      Deferred result;
      synchronized (this.lock) {
         result = this.tail.continueWithDeferred(this.executor, new CallableStep(this, callable));
         this.tail = result.continueWith(this.executor, new NullStep(this));
      }

      return result;
   }
}
