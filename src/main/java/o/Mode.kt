/*
 * Lists three modes and parses them from exact lowercase strings.
 */
package o

enum class Mode {
    FIXED,
    CONTINUOUS,
    KEYCODE;

    companion object {
        fun parse(value: String): Mode {
            // Matching is case-sensitive. For example, "Fixed" matches none of the three cases.
            return when (value) {
                "continuous" -> Mode.CONTINUOUS
                "fixed" -> Mode.FIXED
                "keycode" -> Mode.KEYCODE
                else -> TODO("throw proper error")
            }
        }
    }
}
