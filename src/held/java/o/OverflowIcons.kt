/*
 * Relays overflow observer callbacks on a view to the matching icon handlers.
 */
package o

internal suspend fun showOverflowIcon(view: ViewTarget, icon: OverflowIcon) {
    Observers.observeOverflow(view, { id -> icon.onItemClick(id.id) }, { icon.onDismiss() }, { icon.onOpen() }) { _, id ->
        icon.onItemSelected(id.id)
    }
}
