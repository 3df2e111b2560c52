package app

@JvmInline
value class PackedVelocity(
    val packedValue: Long,
) {
    /** Velocity in pixels per second along the X axis. */
    val x: Float get() = Float.fromBits((packedValue shr 32).toInt())

    /** Velocity in pixels per second along the Y axis. */
    val y: Float get() = Float.fromBits(packedValue.toInt())

    fun copy(x: Float = this.x, y: Float = this.y): PackedVelocity =
        PackedVelocity(pack(x, y))

    /**
     * Each operator unpacks both components, computes in Float, and repacks.
     */
    operator fun plus(other: PackedVelocity) = PackedVelocity(pack(x + other.x, y + other.y))
    operator fun minus(other: PackedVelocity) = PackedVelocity(pack(x - other.x, y - other.y))
    operator fun times(scalar: Float) = PackedVelocity(pack(x * scalar, y * scalar))

    override fun toString(): String = "($x, $y) px/sec"

    /**
     * pack masks y to its low 32 bits because a negative y sign-extends: -1f has bits 0xBF800000,
     * which toLong turns into 0xFFFFFFFFBF800000, and those high bits would overwrite x.
     */
    companion object {
        val Zero = PackedVelocity(pack(0f, 0f))

        /**
         * Packs two floats into one [Long]: [x] in the high 32 bits, [y] in the low 32 bits.
         *
         * @param x The x component of the velocity in pixels per second
         * @param y The y component of the velocity in pixels per second
         */
        fun pack(x: Float, y: Float): Long =
            (x.toBits().toLong() shl 32) or (y.toBits().toLong() and 0xFFFFFFFFL)
    }
}
