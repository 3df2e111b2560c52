/*
 * Packs an x and a y float into one Long and reads each half back through getters, with plain
 * vector arithmetic on top. A NaN pair marks Unspecified, and every getter checks for it first.
 * All arithmetic, copy and destructuring go through those getters, so they throw
 * IllegalStateException when used on Unspecified.
 */
package app

import kotlin.math.sqrt

@JvmInline
value class Offset internal constructor(
        internal val packedValue: Long
) {
    val x: Float
        get() {
            // Only the exact bit pattern of Unspecified is rejected here. Any other value decodes
            // freely.
            check(packedValue != Unspecified.packedValue) { "Offset is unspecified" }
            return Float.fromBits((packedValue shr 32).toInt())
        }

    val y: Float
        get() {
            check(packedValue != Unspecified.packedValue) { "Offset is unspecified" }
            return Float.fromBits(packedValue.toInt())
        }


    override fun toString(): String =
            if (packedValue != Unspecified.packedValue)
                "Offset(${x.toStringAsFixed()}, ${y.toStringAsFixed()})"
            else "Offset.Unspecified"

    companion object {
        val Zero = Offset(Offset.pack(0f, 0f))
        val Infinite = Offset(Offset.pack(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY))

        val Unspecified = Offset(Offset.pack(Float.NaN, Float.NaN))

        // x goes into the high 32 bits, y into the low 32 bits
        private fun pack(x: Float, y: Float): Long {
            return (x.toBits().toLong() shl 32) or (y.toBits().toLong() and 0xFFFFFFFFL)
        }
    }

    /**
     * Either throws IllegalStateException on a NaN coordinate or returns true. It never returns
     * false.
     */
    fun isValid(): Boolean {
        check(
                !(x.isNaN() || y.isNaN())
        ) { "Offset argument contained a NaN value." }
        return true
    }

    fun copy(x: Float = this.x, y: Float = this.y): Offset = Offset(pack(x, y))

    /**
     * Example: (3, 4) gives sqrt(9 + 16) = 5.
     */
    fun getDistance(): Float = sqrt(x * x + y * y)

    fun getDistanceSquared(): Float = x * x + y * y

    operator fun unaryMinus(): Offset = Offset(pack(-x, -y))

    operator fun minus(other: Offset): Offset = Offset(pack(x - other.x, y - other.y))

    operator fun plus(other: Offset): Offset = Offset(pack(x + other.x, y + other.y))

    operator fun times(operand: Float): Offset = Offset(pack(x * operand, y * operand))

    /**
     * Follows IEEE rules for zero: (1, -1) / 0f gives (Infinity, -Infinity). (0, 0) / 0f gives a
     * NaN pair that packs like Unspecified.
     */
    operator fun div(operand: Float): Offset = Offset(pack(x / operand, y / operand))

    /**
     * Lets callers write val (x, y) = offset.
     */
    operator fun component1(): Float = x
    operator fun component2(): Float = y
}
