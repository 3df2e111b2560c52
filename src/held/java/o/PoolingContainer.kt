/*
 * Keeps a view's pooling-container listeners in a holder stored as a view tag, creating it lazily,
 * and reports whether any ancestor view is tagged as a pooling container.
 */
@file:JvmName("PoolingContainer")

package o

import android.view.View

private val listenerHolderTag = R.id.pooling_container_listener_holder_tag
private val isPoolingContainerTag = R.id.is_pooling_container_tag

fun addPoolingContainerListener(view: View, listener: PoolingContainerListener) {
    holderFor(view).listeners.add(listener)
}

fun removePoolingContainerListener(view: View, listener: PoolingContainerListener) {
    holderFor(view).listeners.remove(listener)
}

fun isWithinPoolingContainer(view: View): Boolean {
    // The walk starts at the parent, so a view tagged itself does not count; non-View parents in
    // the chain are skipped.
    for (parent in generateSequence(view.parent) { it.parent }) {
        if (parent is View) {
            // A missing or non-Boolean tag counts as false.
            val isContainer = parent.getTag(isPoolingContainerTag) as? Boolean ?: false
            if (isContainer) {
                return true
            }
        }
    }
    return false
}

private fun holderFor(view: View): PoolingContainerListenerHolder {
    // Remove also goes through here, so removing from a view with no listeners still attaches an
    // empty holder.
    var holder = view.getTag(listenerHolderTag) as PoolingContainerListenerHolder?
    if (holder == null) {
        holder = PoolingContainerListenerHolder()
        view.setTag(listenerHolderTag, holder)
    }
    return holder
}
