/*
 * Inline wrapper around an Int for the two live-region modes; toString names Polite (0) or
 * Assertive (1) and prints "Unknown" for any other value.
 */
package o

@kotlin.jvm.JvmInline
public value class LiveRegionMode internal constructor(private val value: Int) {
    public companion object {
        public val Polite: LiveRegionMode = LiveRegionMode(0)

        public val Assertive: LiveRegionMode = LiveRegionMode(1)
    }

    override fun toString(): String {
        return when (value) {
            Polite.value -> "Polite"
            Assertive.value -> "Assertive"
            else -> "Unknown"
        }
    }
}
