/*
 * Fronts an event connector that becomes available later. Until then it uses a pending handler
 * source, a logger that only reports unavailability, and a listener list.
 */
package o;

import java.util.ArrayList;
import java.util.List;

public final class DeferredEventProxy {
    final List<EventHandler> listeners;
    private final Deferred<EventConnector> view;
    volatile EventHandlerSource typeface;
    volatile EventLogger multiline;

    public DeferredEventProxy(Deferred<EventConnector> deferred) {
        this(deferred, new PendingEventHandlerSource(), new UnavailableEventLogger());
    }

    private DeferredEventProxy(Deferred<EventConnector> deferred, EventHandlerSource source, EventLogger logger) {
        this.view = deferred;
        this.typeface = source;
        this.listeners = new ArrayList();
        this.multiline = logger;
        // Registered last, after every field is assigned, so a callback that runs at once sees a
        // fully set-up proxy.
        this.view.whenAvailable(new ConnectorAvailableCallback(this));
    }
}
