/*
 * Turns start and end offsets into a new selection on the current text. It reports whether
 * onValueChange was called, and it may leave selection mode along the way.
 */
package o

internal class SelectionRangeHandler(
    internal val mapper: OffsetMapper,
    internal val enabled: Boolean,
    internal val value: EditValue,
    internal val popupController: PopupController,
    internal val popupHolder: PopupHolder
) : Function3<Any, Any, Any, Any> {
    override fun invoke(start: Any, end: Any, forward: Any): Any {
        var s = (start as Number).toInt()
        var e = (end as Number).toInt()
        val f = forward as Boolean

        // Offsets not marked forward go through the mapper before they are compared.
        if (!f) s = mapper.convert(s)
        if (!f) e = mapper.convert(e)

        var result = false

        // A disabled handler, or a range equal to the current one, returns false untouched, e.g.
        // (3,7) against 3..7.
        if (enabled && (s != Ranges.start(value.selection) || e != Ranges.end(value.selection))) {
            val lowerBound = Math.min(s, e)
            val upperBound = Math.max(s, e)

            // Reversed ranges are accepted, but an end below 0 or past the text length only clears
            // selection mode.
            if (lowerBound < 0 || upperBound > value.text.length) {
                clearSelectionMode()
            } else {
                // A non-empty mapped range just hides the popup, while a collapsed or forward
                // range leaves selection mode.
                if (!f && s != e) popupController.hide() else clearSelectionMode()

                popupHolder.onValueChange.invoke(
                    EditValue(value.text, Ranges.fromRange(RangeFactory.range(s, e)))
                )

                result = true
            }
        }

        return result
    }

    // Hides the selection and puts the holder's mode back to None.
    private fun clearSelectionMode() {
        val holder = popupController.popupHolder
        if (holder != null) {
            holder.showSelection = false
        }
        val none = PopupMode.None
        val modeHolder = popupController.popupHolder
        if (modeHolder != null) {
            modeHolder.modeSource.update(none)
        }
    }
}
