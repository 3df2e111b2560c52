/*
 * When run, sends a state change with code 4 to the callback that FlingRunnable exposes for the
 * held runnable.
 */
package o;

final class CollapseRunnable implements Runnable {
   final FlingRunnable flingRunnable;

   @Override
   public final void run() {
      FlingRunnable.getCallback(flingRunnable).onStateChanged(new StateChange(4));
   }

   CollapseRunnable(FlingRunnable runnable) {
      flingRunnable = runnable;
   }
}
