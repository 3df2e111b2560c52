/*
 * Holds a set of tracked results and a shared Status to report when the Play services connection
 * is lost.
 */
package o;

import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ConnectionTracker {

    public static final Status CONNECTION_LOST;
    final Set<TrackedResult<?>> activeClients;
    private final TrackerCallback scrollListener;

    public ConnectionTracker() {
        super();
        // Weak keys let garbage-collected results drop out on their own, and the wrapper
        // synchronizes each single call.
        this.activeClients = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<TrackedResult<?>,Boolean>()));
        this.scrollListener = new TrackerCallback(this);
    }

    static {
        CONNECTION_LOST = new Status(8, "The connection to Google Play services was lost");
    }
}
