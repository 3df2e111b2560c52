/*
 * Continuation step that ignores the previous deferred and returns the stored callable's result,
 * letting any exception it throws propagate.
 */
package o;

import java.util.concurrent.Callable;

final class CallableStep implements DeferredStep {
   private Callable callable;
   private TaskQueue queue;

   CallableStep(TaskQueue queue, Callable callable) {
      this.queue = queue;
      this.callable = callable;
   }

   @Override
   public final Object then(Deferred previous) throws Exception {
      Callable current = this.callable;
      return current.call();
   }
}
