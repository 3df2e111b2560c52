/*
 * Receives the completion of a deferred and, unless the listener is null, hands it to the executor
 * wrapped in a CompletionRunnable.
 */
package o;

import java.util.concurrent.Executor;

final class CompletionRelay<TResult> implements CompletionCallback<TResult> {
   final Object lock = new Object();
   private final Executor executor;
   private CompleteListener<TResult> listener;

   public CompletionRelay(Executor executor, CompleteListener<TResult> listener) {
      this.executor = executor;
      this.listener = listener;
   }

   static CompleteListener getListener(CompletionRelay relay) {
      return relay.listener;
   }

   @Override
   public final void onComplete(final Deferred<TResult> deferred) {
      synchronized (this.lock) {
         if (this.listener == null) {
            return;
         }
      }

      // The listener check runs under the lock, but the runnable is submitted only after the lock
      // is released.
      this.executor.execute(new CompletionRunnable(this, deferred));
   }
}
