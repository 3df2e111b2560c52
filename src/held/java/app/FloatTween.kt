/*
 * Animates a float from an initial value to a target over a fixed span after an optional delay,
 * shaping progress with an easing curve. Play time arrives in nanoseconds and is divided by
 * 1,000,000, so both durations work in milliseconds. Velocity comes from the change in value over
 * the last millisecond, scaled to per second.
 */
package app

class FloatTween(
    val durationFrames: Int = 300,
    val delayFrames: Int = 0,
    private val easing: EasingCurve = Easings.defaultEasing(),
) : FloatAnimation {

    override fun getValue(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        // Example: delay 0, duration 300, 150,000,000 ns gives 150 ms, so the fraction is 0.5.
        val playTime = (playTimeNanos / 1000000L - delayFrames).coerceIn(0L, durationFrames.toLong())
        val duration = durationFrames
        // A zero duration jumps straight to the target value.
        val fraction = if (duration == 0) 1.0f else playTime.toFloat() / duration
        return MathUtils.lerp(initialValue, targetValue, easing.transform(fraction.coerceIn(0.0f, 1.0f)))
    }

    override fun durationNanos(initialValue: Float, targetValue: Float, initialVelocity: Float): Long {
        return (delayFrames + durationFrames) * 1000000L
    }

    override fun getVelocity(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        val playTime = (playTimeNanos / 1000000L - this.delayFrames).coerceIn(0L, durationFrames.toLong())
        if (playTime < 0L) {
            return 0.0f
        }
        // At the very start there is no earlier sample to compare with, so the caller's velocity
        // is passed through.
        if (playTime == 0L) {
            return initialVelocity
        }
        val previous = getValue((playTime + delayFrames - 1L) * 1000000L, initialValue, targetValue, initialVelocity)
        // The one-millisecond difference times 1000 gives units per second.
        return (getValue((playTime + delayFrames) * 1000000L, initialValue, targetValue, initialVelocity) - previous) * 1000.0f
    }
}
