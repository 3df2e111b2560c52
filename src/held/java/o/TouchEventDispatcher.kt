/*
 * Acts as a function that sends each MotionEvent to the view and returns that dispatch call's
 * Boolean.
 */
package o

import android.view.MotionEvent

internal class TouchEventDispatcher(
    private val view: TouchTargetView
) : (MotionEvent) -> Boolean {

    override fun invoke(motionEvent: MotionEvent): Boolean {
        // actionMasked drops the pointer index, so pointer down or up for any pointer still takes
        // the touch branch.
        return when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_POINTER_UP,
            MotionEvent.ACTION_OUTSIDE -> view.dispatchTouchEvent(motionEvent)
            else -> view.dispatchGenericMotionEvent(motionEvent)
        }
    }
}
