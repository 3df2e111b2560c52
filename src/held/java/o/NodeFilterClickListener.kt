/*
 * Passes each click on to ClickHandlers.applyNodeFilter with the captured items and handlers.
 */
package o

import android.view.View

class NodeFilterClickListener(
    private val items: List<*>,
    private val handlers: ClickHandlers
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickHandlers.applyNodeFilter(items, handlers)
    }
}
