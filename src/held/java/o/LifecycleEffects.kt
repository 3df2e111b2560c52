package o

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch

/**
 * Observes the lifecycle of the nearest [LifecycleOwner] by registering [onEvent] and removing it when this composable leaves composition.
 *
 * @see androidx.lifecycle.LifecycleEventObserver
 */
@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit)
{
    // Safely update the current `onEvent` lambda when a new one is provided
    val latestEventHandler = rememberUpdatedState(onEvent)
    // The owner is keyed into the effect below, so a different owner re-runs it and moves the
    // observer to the new lifecycle.
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    // If `lifecycleOwner` changes, dispose and reset the effect
    DisposableEffect( lifecycleOwner.value ) {
        // The lifecycle is captured once per effect run so that disposal removes the observer from
        // the same lifecycle it was added to.
        val lifecycle = lifecycleOwner.value.lifecycle
        // Create an event observer that executes our latest event callback
        val observer = ObserverCallback(latestEventHandler)
        // Add the observer to the lifecycle.
        lifecycle.addObserver(observer)
        // When the effect leaves the Composition, remove the observer
        ObserverDisposable(lifecycle, observer)
    }
}

@Composable
fun ScrollOnResume(list: ItemSource, groupSize: Int) {
    val scope = rememberCoroutineScope()
    // Only ON_RESUME triggers loading; other events are ignored. Each resume launches a new load
    // in the composition's scope, which is cancelled when this composable leaves.
    OnLifecycleEvent { owner, event ->
        when(event) {
            Lifecycle.Event.ON_RESUME -> {
                scope.launch {
                    list.loadItems( groupSize)
                }
            }
            else -> {
            }
        }
    }
}
