/*
 * Looks up the element at the given index and returns the mapper's result for it.
 */
package o

public class ListMapper(
    private val mapper: (Any?) -> Any?,
    private val list: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        val index = index as Number?
        return read(index!!.toInt())
    }

    fun read(index: Int): Any? {
        // An out-of-range index throws here.
        val any = this.list.get(index)
        return this.mapper.invoke(any)
    }
}
