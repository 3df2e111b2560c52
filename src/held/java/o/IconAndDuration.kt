/*
 * Value holder that pairs an icon kind with a packed duration. Two holders are equal when the icon
 * is the same reference and PackedValue reports the durations equal.
 */
package o

class IconAndDuration(
    val icon: IconKind,
    val duration: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconAndDuration) return false

        if (icon !== other.icon) return false
        if (!PackedValue.areEqual(duration, other.duration)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = icon.hashCode()
        // The hash uses PackedValue.hashOf, so it agrees with the PackedValue-based equality
        // above.
        result = 31 * result + PackedValue.hashOf(duration)
        return result
    }

    override fun toString(): String {
        return "setContentInsetStartWithNavigation(RemoteActionCompatParcelizer=$icon, FormatUtil\$ExcessiveOrMissingFormatArgumentException=${PackedValue.describe(duration)})"
    }
}
