package o

/**
 * The hash code is written in decimal, as Int string interpolation gives.
 */
object TextAppearance {

    /**
     * Return a printable name for an object.
     * The name consists of its class name and its hashcode.
     *
     * Example: org.koin.AClass@d935fc9
     *
     * @param value, the object
     *
     * @return printable name
     */
    @JvmStatic
    fun <T : Any> read(value: T): String =
        "${ClassNameUtils.describe(value::class)}@${value.hashCode()}"
}
