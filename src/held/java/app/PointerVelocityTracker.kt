/*
 * Records pointer movement as time-stamped samples by splitting each packed position into separate
 * x and y ring buffers that advance in step.
 */
package app

class PointerVelocityTracker {
    val xTracker = AxisSamples()
    val yTracker = AxisSamples()

    var initialTime = PackedOffset.origin()

    // Each axis keeps a ring buffer of 20 samples
    fun addMovement(eventTime: Long, position: Long) {
        val x = PackedOffset.x(position)
        // The index advances before the write, so after a reset to 0 the first sample lands in
        // slot 1, and from 19 it wraps to 0.
        val xIndex = (xTracker.index + 1) % 20
        xTracker.index = xIndex
        SampleStore.put(xTracker.samples, xIndex, eventTime, x)
        val y = PackedOffset.y(position)
        val yIndex = (yTracker.index + 1) % 20
        yTracker.index = yIndex
        SampleStore.put(yTracker.samples, yIndex, eventTime, y)
    }

    fun reset() {
        xTracker.samples.fill(null)
        xTracker.index = 0
        yTracker.samples.fill(null)
        yTracker.index = 0
    }
}
