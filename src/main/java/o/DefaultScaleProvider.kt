/*
 * Singleton function object that always yields 1f when invoked, via scale().
 */
package o

internal object DefaultScaleProvider : () -> Float {
    override fun invoke(): Float {
        return scale()
    }

    fun scale(): Float {
        return 1f
    }
}
