/*
 * Passes the MotionEvent behind a PointerEvent to block, shifted by minus the x and y unpacked
 * from offset and, if isCancel, turned into ACTION_CANCEL, then undoes both changes.
 */
package o

import android.view.MotionEvent

internal fun PointerEvent.dispatchOffsetEvent(
    offset: Long,
    block: (MotionEvent) -> Unit,
    isCancel: Boolean
) {
    val motionEvent = internalPointerEvent?.wrapper?.motionEvent

    // Throws IllegalArgumentException when no MotionEvent is present, before anything has been
    // changed.
    requireNotNull(motionEvent) {
        "The PointerEvent receiver cannot have a null MotionEvent."
    }

    // Offset the outgoing event
    val originalMotionEventAction = motionEvent.action

    if (isCancel) {
        motionEvent.action = MotionEvent.ACTION_CANCEL
    }
    motionEvent.offsetLocation(
        -unpackX(offset),
        -unpackY(offset)
    )

    block(motionEvent)

    // Reverse the event offset.
    motionEvent.offsetLocation(
        unpackX(offset),
        unpackY(offset)
    )
    motionEvent.action = originalMotionEventAction
}
