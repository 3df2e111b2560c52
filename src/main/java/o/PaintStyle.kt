package o

/**
 * Whether a shape is painted filled or stroked.
 */
@JvmInline
internal value class PaintStyle private constructor(private val value: Int) {
    /**
     * The private constructor limits instances to Fill and Stroke.
     */
    override fun toString(): String =
        when (this) {
            Fill -> "Fill"
            Stroke -> "Stroke"
            else -> "Unknown"
        }

    companion object {
        val Fill = PaintStyle(0)
        val Stroke = PaintStyle(1)
    }
}
