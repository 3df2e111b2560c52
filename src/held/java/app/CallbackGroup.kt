/*
 * Holds an ordered list of child CallbackNode objects and passes each call on to every child in
 * turn. For the boolean passes, the results are combined so the group reports true when at least
 * one child returned true, yet every child is still called. dispatchFinalPass finishes by dropping
 * children whose ids count is zero. removeDetached cancels and removes children whose delegate
 * node is no longer attached, and asks attached children to do the same.
 */
package app

open class CallbackGroup {
    /**
     * The backing array starts with room for 16 entries and may hold nulls past size, so every
     * loop reads only indexes below size.
     */
    internal val callbacks: ObjectVector<CallbackNode> = ObjectVector(arrayOfNulls<CallbackNode>(16))

    open fun processEvent(map: Map<PointerKey, PointerChange>, coordinates: NodeCoordinates, event: InputEventState, flag: Boolean): Boolean {
        val vector = this.callbacks
        val size = vector.size
        var handled = false
        if (size > 0) {
            val content = vector.content
            var i = 0
            do {
                // The child is called before handled is checked, so no child is skipped once an
                // earlier one returned true; results false, true, false give true.
                if (!(content[i] as CallbackNode).processEvent(map, coordinates, event, flag) && !handled) {
                    handled = false
                } else {
                    handled = true
                }
                i++
            } while (i < size)
        }
        return handled
    }

    open fun dispatchEvent(map: Map<PointerKey, PointerChange>, coordinates: NodeCoordinates, event: InputEventState, flag: Boolean): Boolean {
        val vector = this.callbacks
        val size = vector.size
        var handled = false
        if (size > 0) {
            val content = vector.content
            var i = 0
            do {
                if (!(content[i] as CallbackNode).dispatchEvent(map, coordinates, event, flag) && !handled) {
                    handled = false
                } else {
                    handled = true
                }
                i++
            } while (i < size)
        }
        return handled
    }

    open fun dispatchFinalPass(event: InputEventState): Boolean {
        val vector = this.callbacks
        val size = vector.size
        var handled = false
        if (size > 0) {
            val content = vector.content
            var i = 0
            do {
                if (!(content[i] as CallbackNode).dispatchFinalPass(event) && !handled) {
                    handled = false
                } else {
                    handled = true
                }
                i++
            } while (i < size)
        }
        // Pruning runs only after every child has had its final pass, so children emptied during
        // this pass are removed in the same call.
        pruneEmpty(event)
        return handled
    }

    open fun cancel() {
        val vector = this.callbacks
        val size = vector.size
        if (size > 0) {
            val content = vector.content
            var i = 0
            do {
                (content[i] as CallbackNode).cancel()
                i++
            } while (i < size)
        }
    }

    fun removeDetached() {
        var i = 0
        while (i < this.callbacks.size) {
            val node = this.callbacks.content[i] as CallbackNode
            // i advances only when a node is kept; after removeAt the next node slides into slot
            // i, so it is not skipped.
            if (node.delegate.node().isAttached()) {
                i++
                node.removeDetached()
            } else {
                this.callbacks.removeAt(i)
                // The node is taken out of the list before cancel is called on it.
                node.cancel()
            }
        }
    }

    open fun pruneEmpty(event: InputEventState) {
        // Walking from the end means each removeAt shifts only entries that have already been
        // checked.
        var i = this.callbacks.size - 1
        while (i >= 0) {
            if ((this.callbacks.content[i] as CallbackNode).ids.count == 0) {
                this.callbacks.removeAt(i)
            }
            i--
        }
    }
}
