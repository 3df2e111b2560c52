/*
 * Supplies readers of packed values keyed by camera id and, optionally, exposure or index. An
 * implementer overrides only the overloads it needs. The fetchValue overloads take a Continuation
 * but return the boxed result directly, so callers get it without suspending.
 */
package app;

import kotlin.coroutines.Continuation;

// Every default returns the zero value.
public interface ValueReader {
    default long getValue(long cameraId, int index) {
        return PackedValue.Companion.getZero();
    }

    default long getValue(long cameraId, long exposure, int analogIndex) {
        return PackedValue.Companion.getZero();
    }

    default Object fetchValue(long cameraId, long exposure, Continuation<? super PackedResult> continuation) {
        return PackedResult.box(PackedResult.Companion.getZero());
    }

    default Object fetchValue(long cameraId, Continuation<? super PackedResult> continuation) {
        return PackedResult.box(PackedResult.Companion.getZero());
    }
}
