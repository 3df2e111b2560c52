/*
 * A float value with readiness and a position, changed through suspending setValue and setIndex
 * calls.
 */
package o;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SuspendableValue {
    float getValue();

    Object setIndex(int i, Continuation<? super Unit> continuation);

    Object setValue(float f, Continuation<? super Unit> continuation);

    PositionInfo getPosition();

    boolean isReady();
}
