package o;

import kotlin.coroutines.Continuation;

public interface FloatProvider {
    /**
     * The Continuation parameter marks this as a Kotlin suspend function seen from Java.
     */
    Object getFloat(ValueScope scope, float value, Continuation<? super Float> continuation);
}
