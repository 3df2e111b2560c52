/*
 * A singleton mapper that ignores its argument and always returns null.
 */
package o

public object NullMapper : (Any?) -> Void? {
    override fun invoke(any: Any?): Void? {
        return read(any)
    }

    fun read(any: Any?): Void? {
        return null
    }
}
