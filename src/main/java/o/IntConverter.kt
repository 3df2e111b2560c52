package o

/**
 * Converts int values in both directions; [Companion.identity] returns a converter that leaves them unchanged.
 */
interface IntConverter {
    fun convert(value: Int): Int
    fun convertBack(value: Int): Int
    companion object {
        /**
         * One shared instance whose methods return their argument unchanged in both directions.
         */
        private val identityConverter: IntConverter = object : IntConverter {
            override fun convert(i: Int): Int {
                return i
            }

            override fun convertBack(i: Int): Int {
                return i
            }
        }

        /**
         * Always returns the same object, so callers may compare it by identity.
         */
        public fun identity(): IntConverter {
            return identityConverter
        }
    }
}
