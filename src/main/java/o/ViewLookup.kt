/*
 * Both lookups delegate to View.findViewById, which searches the root and its descendants; the
 * typed form relies on the caller's expected type.
 */
package o

import android.view.View

/** View-binding lookup: finds a view of an inflated layout by its id, or null when the layout lacks it. */
object ViewLookup {
    @JvmStatic
    fun findChildById(root: View, id: Int): View? = root.findViewById(id)

    /** The typed form the binding classes call. */
    @JvmStatic
    fun <T : View> findChildViewById(root: View, id: Int): T? = root.findViewById(id)
}
