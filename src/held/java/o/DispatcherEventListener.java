/*
 * A listener type for EventDispatcher whose one callback receives a DispatchedEvent.
 */
package o;

public interface DispatcherEventListener extends EventDispatcher.Listener {
    void onEvent(DispatchedEvent event);
}
