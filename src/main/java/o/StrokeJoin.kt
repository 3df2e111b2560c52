/*
 * An Int-backed value class with three named stroke joins, and text output based on the raw value.
 */
package o

@kotlin.jvm.JvmInline
value class StrokeJoin private constructor(private val value: Int) {
    override fun toString(): String {
        return describe(value)
    }

    companion object {
        /**
         * The raw values 0, 1 and 2 are the ones describe maps to names.
         */
        val Miter: StrokeJoin = StrokeJoin(0)
        val Round: StrokeJoin = StrokeJoin(1)
        val Bevel: StrokeJoin = StrokeJoin(2)

        // Maps a raw join value to its display name.
        fun describe(i: Int): String {
            // For example, describe(1) fails the first check and passes the second, so it returns
            // "Round". Any value outside 0..2, such as 3, returns "Unknown".
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        return "Unknown"
                    }
                    return "Bevel"
                }
                return "Round"
            }
            return "Miter"
        }
    }
}
