/*
 * Routes analytics connector events to one of two receivers, chosen by the "_o" value inside the
 * event's params bundle. The receivers are plain fields set from outside; a null receiver means
 * the event is dropped.
 */
package o;

import android.os.Bundle;
import android.util.Log;

final class EventListenerDispatcher implements AnalyticsConnector.EventListener {
    EventReceiver defaultReceiver;
    EventReceiver clxReceiver;

    EventListenerDispatcher() {
    }

    @Override // o.AnalyticsConnector.EventListener
    public final void onEvent(int i, Bundle bundle) {
        EventReceiver receiver;
        Logger logger = Logger.getLogger();
        Integer.valueOf(i);
        if (logger.logLevel <= 2 || Log.isLoggable(logger.tag, 2)) {
            String tag = logger.tag;
        }
        String string = bundle.getString("name");
        // Events without a name string are ignored before any routing.
        if (string == null) {
            return;
        }
        Bundle bundle2 = bundle.getBundle("params");
        // Missing params become an empty bundle, which then goes to the default receiver.
        if (bundle2 == null) {
            bundle2 = new Bundle();
        }
        // Only an exact "clx" value picks the second receiver.
        if ("clx".equals(bundle2.getString("_o"))) {
            receiver = this.clxReceiver;
        } else {
            receiver = this.defaultReceiver;
        }
        if (receiver != null) {
            receiver.handleEvent(string, bundle2);
        }
    }
}
