/*
 * Pairs functions that convert a value to an AnimationVector and back.
 */
package o;

import androidx.compose.animation.core.AnimationVector;
import kotlin.jvm.functions.Function1;

public interface TwoWayConverter<T, V extends AnimationVector> {
    Function1<T, V> getConvertToVector();

    Function1<V, T> getConvertFromVector();
}
