/*
 * Continuation step that discards the previous result and always returns null.
 */
package o;

final class NullStep implements DeferredStep {
   private TaskQueue queue;

   NullStep(TaskQueue queue) {
      this.queue = queue;
   }

   @Override
   public final Object then(Deferred previous) throws Exception {
      return null;
   }
}
