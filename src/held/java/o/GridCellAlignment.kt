package o

/**
 * Places the measured content along the axis of the alignment line: offset by the padding
 * before the line when it is given, otherwise so that the padding after the line ends at the edge.
 */
internal class GridCellAlignment(
    private val violation: AlignmentAxis,
    private val f: Float,
    private val first: Int,
    private val second: Int,
    private val third: Int,
    private val manager: MeasuredContent,
    private val fourth: Int
) :
    (MeasuredContent.Placement) -> Unit {
    /**
     * Only one coordinate is computed; the one off the line's axis stays 0.
     */
    override fun invoke(it: MeasuredContent.Placement) {
        val x = when {
            violation is HorizontalAlignmentAxis -> 0
            // A non-default f uses first. Otherwise, with second 100, third 10 and width 30, x is
            // 100 - 10 - 30 = 60.
            Length(f) != Length(Length.defaultOffset()) -> first

            else -> second - third - manager.width
        }

        val y = when {
            violation !is HorizontalAlignmentAxis -> 0
            Length(f) != Length(Length.defaultOffset()) -> first

            else -> fourth - third - manager.height
        }
        it.place(
            manager,
            x,
            y
        )
    }
}
