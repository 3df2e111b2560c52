/*
 * Appends the overflow state's layout result to the given list when the holder's layout state is
 * non-null. It returns whether anything was added, so a null state leaves the list untouched.
 */
package o

internal class ListAddHandler(
    internal val popupHolder: PopupHolder
) : Function1<Any, Any> {
    override fun invoke(chunks: Any): Any {
        @Suppress("UNCHECKED_CAST")
        val chunksRef = chunks as MutableList<LayoutSnapshot>
        val status: Boolean

        if ((popupHolder.layoutState.getValue() as OverflowState?) != null) {
            val showing = popupHolder.layoutState.getValue() as OverflowState?
            chunksRef.add(showing!!.layoutResult)
            status = true
        } else {
            status = false
        }

        return status
    }
}
