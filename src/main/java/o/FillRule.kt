package o

/**
 * Fill rule with the two modes NonZero and EvenOdd.
 */
@kotlin.jvm.JvmInline
value class FillRule internal constructor(internal val value: Int) {
    override fun toString(): String {
        // Any value other than 0 or 1 prints as "Unknown".
        return when (this) {
            NonZero -> "NonZero"
            EvenOdd -> "EvenOdd"
            else -> "Unknown"
        }
    }

    companion object {
        val NonZero: FillRule = FillRule(0)

        val EvenOdd: FillRule = FillRule(1)
    }
}
