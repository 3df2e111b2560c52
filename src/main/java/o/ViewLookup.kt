package o

import android.view.View

/** View-binding lookup: finds a view of an inflated layout by its id, or null when the layout lacks it. */
object ViewLookup {
    @JvmStatic
    fun findChildById(root: View, id: Int): View? = root.findViewById(id)
}
