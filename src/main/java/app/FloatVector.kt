/*
 * Holds a fixed-length float array, initially all zero, and computes its dot product with another
 * vector.
 */
package app

class FloatVector (private val size: Int) {
    private val values = Array(size) { 0.0f }

    fun dot(other: FloatVector): Float {
        var sum = 0.0f
        for (i in 0..(size - 1)) {
            sum += (values[i] * other.values[i])
        }
        return sum
    }

}
