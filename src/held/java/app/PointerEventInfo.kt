/*
 * Wraps a list of pointer changes together with optional input state and works out what kind of
 * pointer event they form. Button and meta state come from the underlying Android MotionEvent and
 * are 0 when there is none. The kind is stored in index: it comes from the MotionEvent's masked
 * action when one exists, and otherwise from the first change whose pressed state flipped.
 */
package app

import android.view.MotionEvent

class PointerEventInfo(list: List<PointerChange>, event: InputEventState?) {
    val buttonState: Int
    val items: List<PointerChange>
    internal val event: InputEventState?
    var index: Int
    private val metaState: Int

    init {
        this.items = list
        this.event = event
        // Any missing link in this chain leaves the value null, which the elvis below turns into
        // 0.
        val motionEvent: MotionEvent? = this.event?.holder?.motionEvent
        this.buttonState = motionEvent?.buttonState ?: 0
        val motionEvent2: MotionEvent? = this.event?.holder?.motionEvent
        this.metaState = motionEvent2?.metaState ?: 0
        val motionEvent3: MotionEvent? = this.event?.holder?.motionEvent
        val type: Int
        if (motionEvent3 == null) {
            // Without a motion event, the type follows the first change in pressed state.
            val list2 = this.items
            val size = list2.size
            type = run {
                for (i in 0 until size) {
                    val change = list2[i]
                    // Only the first flipping change counts; for changes [unchanged, released,
                    // pressed] the result is a pointer up.
                    if (change.wasPressed && !change.pressed) {
                        return@run PointerEventKind.Companion.onPointerUp()
                    }
                    if (!change.wasPressed && change.pressed) {
                        return@run PointerEventKind.Companion.onPointerDown()
                    }
                }
                // Reached when no change flipped its pressed state, including when the list is
                // empty.
                PointerEventKind.Companion.onMove()
            }
        } else {
            // These are Android's masked actions: 0 and 5 are down and pointer down, 1 and 6 are
            // up and pointer up, 2 and 7 are move and hover move, 8 is scroll, and 9 and 10 are
            // hover enter and exit.
            type = when (motionEvent3.actionMasked) {
                0, 5 -> PointerEventKind.Companion.onPointerDown()
                1, 6 -> PointerEventKind.Companion.onPointerUp()
                2, 7 -> PointerEventKind.Companion.onMove()
                8 -> PointerEventKind.Companion.onCustomAction()
                9 -> PointerEventKind.Companion.onEnter()
                10 -> PointerEventKind.Companion.onExit()
                else -> PointerEventKind.Companion.onUnknown()
            }
        }
        this.index = type
    }

    /**
     * With no event, both states are 0 and the kind is taken from the changes alone.
     */
    constructor(list: List<PointerChange>) : this(list, null)
}
