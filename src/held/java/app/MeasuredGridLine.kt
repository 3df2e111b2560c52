package app

import kotlin.ranges.coerceAtLeast

/** One line of a grid: its items, their spans and how they are placed along the line. */
internal class MeasuredGridLine constructor(
    val lineIndex: Int,
    val placeables: Array<MeasuredGridItem>,
    private val sizes: List<GridSpan>,
    private val isVertical: Boolean,
    private val slotCount: Int,
    private val layoutDirection: ReadingDirection,
    private val mainAxisSpacing: Int,
    private val crossAxisSpacing: Int,
) {
    /** The largest [MeasuredGridItem.crossSize] of the items, never below 0. */
    val maxCrossSize: Int

    /** [maxCrossSize] plus the main axis spacing, never below 0. */
    val maxCrossSizeWithSpacing: Int

    /**
     * With no items, maxCrossSize stays 0. A negative spacing is clamped, so 10 plus a spacing of
     * -15 gives 0.
     */
    init {
        var maxSize = 0
        for (placeable in placeables) {
            maxSize = maxOf(maxSize, placeable.crossSize)
        }
        maxCrossSize = maxSize
        maxCrossSizeWithSpacing = (maxCrossSize + mainAxisSpacing).coerceAtLeast(0)
    }

    /** Positions every item of the line at [offset], one after another along the line. */
    fun position(offset: Int, layoutWidth: Int, layoutHeight: Int): List<PositionedGridItem> {
        val positioned = ArrayList<PositionedGridItem>(placeables.size)
        var index = 0
        var usedSpan = 0
        var lineOffset = 0
        for (placeable in placeables) {
            // sizes is read in step with placeables, so it needs at least as many entries.
            val span = sizes[index].extent.toInt()
            // In right-to-left layouts the slots are counted from the end of the line
            val startSlot = if (layoutDirection == ReadingDirection.Rtl) {
                // With 4 slots, 1 already used and a span of 2, the item starts at slot 1.
                slotCount - usedSpan - span
            } else {
                usedSpan
            }
            // Vertical grids put the line in the row and the slot in the column; horizontal grids
            // swap the two.
            val row = if (isVertical) lineIndex else startSlot
            val column = if (isVertical) startSlot else lineIndex
            val item = placeable.position(offset, lineOffset, layoutWidth, layoutHeight, row, column)
            // Spacing is added after every item, including the last. It only shifts the items that
            // follow.
            lineOffset += placeable.advance + crossAxisSpacing
            usedSpan += span
            positioned.add(item)
            index++
        }
        return positioned
    }
}
