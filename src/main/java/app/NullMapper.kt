/*
 * Ignores its argument and always returns null, whatever the input.
 */
package app

object NullMapper : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
