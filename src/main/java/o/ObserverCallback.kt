package o

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Lifecycle observer that forwards each event to the current value of [callback]. */
class ObserverCallback(
    private val callback: State<(LifecycleOwner, Lifecycle.Event) -> Unit>,
) : LifecycleEventObserver {
    /**
     * Reads the state on every event, so a callback updated after registration is used without
     * re-registering the observer.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        callback.value.invoke(source, event)
    }
}
