package o

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** Removes [observer] from [lifecycle] when the effect is disposed. */
class ObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Removing the observer stops further events reaching a callback whose composable has left
     * composition.
     */
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
