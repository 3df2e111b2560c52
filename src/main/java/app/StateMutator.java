/*
 * Runs a suspending ScrollScope block under a MutatePriority, reports whether it is active and
 * scales a float. isAllowed and isVisible return true unless an implementation overrides them.
 */
package app;

import androidx.compose.foundation.MutatePriority;
import androidx.compose.foundation.gestures.ScrollScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface StateMutator {
   Object mutate(MutatePriority priority, Function2<? super ScrollScope, ? super Continuation<? super Unit>, ? extends Object> block, Continuation<? super Unit> continuation);

   boolean isActive();

   float scaleValue(float value);

   default boolean isAllowed() {
      return true;
   }

   default boolean isVisible() {
      return true;
   }
}
