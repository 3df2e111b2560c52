/*
 * Forwards ChangeNotifier listener events to a background coroutine, which calls
 * ChangeNotifier.onItemReceived once for each conflated wake-up signal it drains.
 */
package o

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

object ChangeProcessor {
    private val started = AtomicBoolean(false)

    @JvmStatic
    fun startOnce() {
        // Only the first caller gets past this; later calls return at once, so no second listener
        // or consumer coroutine is created.
        if (!started.compareAndSet(false, true)) return

        // Conflated: notifications arriving while one is being handled collapse into a single pending one.
        val wake = Channel<Unit>(Channel.CONFLATED)
        CoroutineScope(AppDispatchers.background()).launch {
            wake.consumeEach {
                ChangeNotifier.onItemReceived()
            }
        }
        ChangeNotifier.addListener {
            wake.trySend(Unit)
        }

    }
}
