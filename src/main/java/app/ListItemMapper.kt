/*
 * Returns mapper applied to list[index]; index must lie within 0 until list.size.
 */
package app

class ListItemMapper(private val mapper: (Any?) -> Any?, private val list: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = mapper(list[index])
}
