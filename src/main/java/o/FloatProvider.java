/*
 * Suspending-style call that takes a scroll scope and a float and produces a Float.
 */
package o;

import androidx.compose.foundation.gestures.ScrollScope;
import kotlin.coroutines.Continuation;

public interface FloatProvider {
    Object getFloat(ScrollScope scope, float value, Continuation<? super Float> continuation);
}
