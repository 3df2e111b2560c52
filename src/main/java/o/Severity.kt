/*
 * Wraps an integer score and maps it to one of three levels, from which the color, label and icon
 * resources are chosen. Equality and hashing use only the score.
 */
package o

class Severity(private val i: Int) {

    fun level(): Level {
        // The bounds are inclusive: 100 gives LOW, 101 and 200 give MEDIUM, 201 gives SEVERE, and
        // negative scores are LOW.
        return if (i <= 100) Level.LOW else if (i <= 200) Level.MEDIUM else Level.SEVERE
    }

    fun colorRes(): Int {
        return when (level()) {
            Level.LOW -> R.color.low_severity
            Level.MEDIUM -> R.color.mid_severity
            Level.SEVERE -> R.color.high_severity
        }
    }

    fun labelRes(): Int {
        return when (level()) {
            Level.LOW -> R.string.severity_low
            Level.MEDIUM -> R.string.severity_medium
            Level.SEVERE -> R.string.severity_high
        }
    }

    fun iconRes(): Int {
        return when (level()) {
            Level.LOW -> R.drawable.low_severity
            Level.MEDIUM -> R.drawable.mid_severity
            Level.SEVERE -> R.drawable.high_severity
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Severity) {
            return false
        }
        return i == other.i
    }

    override fun hashCode(): Int {
        return i.hashCode()
    }

    override fun toString(): String {
        return "Severity(i=$i)"
    }

    /**
     * Each when over Level has no else, so a new level needs a branch in colorRes, labelRes and
     * iconRes.
     */
    enum class Level {
        LOW,
        MEDIUM,
        SEVERE
    }
}
