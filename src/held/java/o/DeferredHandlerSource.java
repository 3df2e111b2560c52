/*
 * Forwards handler registration to the proxy's current source, holding the proxy's lock.
 */
package o;

public final class DeferredHandlerSource implements EventHandlerSource {
    private DeferredEventProxy holder;

    @Override
    public final void registerHandler(EventHandler handler) {
        DeferredEventProxy proxy = this.holder;
        // The pending check, the list add and the forwarding run as one step against other code
        // synchronized on the proxy.
        synchronized (proxy) {
            // Handlers are also kept while the source is still pending
            if (proxy.typeface instanceof PendingEventHandlerSource) {
                proxy.listeners.add(handler);
            }
            proxy.typeface.registerHandler(handler);
        }
    }

    public DeferredHandlerSource(DeferredEventProxy proxy) {
        this.holder = proxy;
    }
}
