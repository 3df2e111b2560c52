/*
 * Runs tap detection on the gesture scope and calls block while discarding the tap event.
 */
package o

internal suspend fun readSuspend(pointerScope: GestureScope, block: () -> Unit) {
    TapDetector.detect(pointerScope, InvokeCallbackFunction(block))
}
