/*
 * Builds a text range that starts or ends at a caret position and reaches to a neighbouring
 * boundary, with the boundary and the order of the two ends chosen by where the position lies and
 * by two direction flags. The pair is packed by IntPairs and wrapped by RangeValues into a Long.
 */
package app

/**
 * Packs a range that reaches from [position] to the neighbouring text boundary
 * chosen by the flags; it is empty at [position] when [currentPosition] is 0.
 */
fun getLogoDescriptionValue(
    value: String,
    position: Int,
    currentPosition: Int,
    isSwipingLeft: Boolean,
    isEndContinuous: Boolean
): Long = if (currentPosition == 0) {
    RangeValues.wrap(
        IntPairs.pack(position, position)
    )
} else if (position == 0) {
    if (isSwipingLeft) {
        RangeValues.wrap(
            IntPairs.pack(
                TextBoundaries.nextBoundary(value, 0), 0
            )
        )
    } else {
        RangeValues.wrap(
            IntPairs.pack(
                0, TextBoundaries.nextBoundary(value, 0)
            )
        )
    }
} else if (position == currentPosition) {
    if (isSwipingLeft) {
        RangeValues.wrap(
            IntPairs.pack(
                TextBoundaries.previousBoundary(value, currentPosition), currentPosition
            )
        )
    } else {
        RangeValues.wrap(
            IntPairs.pack(
                currentPosition,
                TextBoundaries.previousBoundary(value, currentPosition)
            )
        )
    }
} else {
    // Swiping left puts the boundary first, otherwise position comes first; isEndContinuous swaps
    // previous for next when swiping left and next for previous when not.
    when {
        isSwipingLeft && !isEndContinuous -> RangeValues.wrap(
            IntPairs.pack(
                TextBoundaries.previousBoundary(value, position), position
            )
        )
        isSwipingLeft -> RangeValues.wrap(
            IntPairs.pack(
                TextBoundaries.nextBoundary(value, position), position
            )
        )
        !isEndContinuous -> RangeValues.wrap(
            IntPairs.pack(
                position, TextBoundaries.nextBoundary(value, position)
            )
        )
        else -> RangeValues.wrap(
            IntPairs.pack(
                position, TextBoundaries.previousBoundary(value, position)
            )
        )
    }
}
