/*
 * Sealed hierarchy of check states, with a ReadCategory subgroup; fromCode maps integer result
 * codes onto a few of them.
 */
package o

sealed class DalCheck {
    object Initial : DalCheck()

    sealed class ReadCategory : DalCheck() {
        object Denied : ReadCategory()

        object Invalid : ReadCategory()

        object Disconnected : ReadCategory()

        object Rejected : ReadCategory()
    }

    object Checking : DalCheck()

    object Verified : DalCheck()

    object Unavailable : DalCheck()

    object Skipped : DalCheck()

    object Other : DalCheck()

    object Cancelled : DalCheck()

    companion object {
        fun fromCode(code: Int): DalCheck {
            // For example, -1 gives Disconnected, 3 gives Unavailable, 6 gives Rejected, and 0 or
            // 1 give Other; no code reaches Initial, Checking, Verified, Skipped, Cancelled,
            // Denied or Invalid.
            return when (code) {
                -1, 12 -> ReadCategory.Disconnected
                2, 3, 4 -> Unavailable
                5, 6, 7, 8 -> ReadCategory.Rejected
                else -> Other
            }
        }
    }
}
