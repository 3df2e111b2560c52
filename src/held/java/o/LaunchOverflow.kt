/*
 * Runs two coroutines in one scope on a view: one brackets each press gesture with icon.onLoading
 * and onComplete, and the other relays menu observer callbacks to the icon. The call returns only
 * after both end.
 */
package o

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun launchOverflow(view: ViewTarget, icon: OverflowIcon) = coroutineScope {
    launch {
        Gestures.forEachGesture(view) {
            val down = Prompts.awaitPrompt(this)
            val position = down.position
            icon.onLoading()
            // Keep waiting while the pointer that went down is still pressed.
            do {
                val changes = awaitEvent().changes
                // This is reset on every event batch, so the loop ends on the first batch where
                // the down pointer is absent or released, even if other pointers stay pressed.
                var stillPressed = false
                for (i in changes.indices) {
                    val change = changes[i]
                    if (change.id == down.id && change.pressed) {
                        stillPressed = true
                        break
                    }
                }
            } while (stillPressed)
            icon.onComplete()
        }
    }
    launch {
        Observers.observeMenu(view, { id -> icon.onItemClick(id.id) }, { icon.onDismiss() }, { icon.onOpen() }) { _, id ->
            icon.onItemSelected(id.id)
        }
    }
}
