/*
 * Stores an x and a y radius as the bit patterns of two floats packed into one Long, and prints as
 * circular when both are equal, otherwise as elliptical.
 */
package app

@JvmInline
value class CornerRadius(val packedValue: Long) {
    val x: Float
        get() = Float.fromBits((packedValue shr 32).toInt())

    val y: Float
        get() = Float.fromBits(packedValue.toInt())

    override fun toString(): String {
        val x = x
        val y = y
        return when {
            // Exact float equality picks the label: (2.0, 2.0) prints circular, but NaN never
            // equals itself and so prints elliptical.
            x == y -> {
                "CornerRadius.circular(${x.toStringAsFixed()})"
            }
            else -> {
                "CornerRadius.elliptical(${x.toStringAsFixed()}, ${y.toStringAsFixed()})"
            }
        }
    }

    companion object {
        // x goes into the high 32 bits, y into the low 32 bits
        val Zero = CornerRadius((0f.toBits().toLong() shl 32) or (0f.toBits().toLong() and 0xFFFFFFFFL))
    }
}
