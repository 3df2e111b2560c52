/*
 * Watches connectivity broadcasts and tells registered listeners when the connected network type
 * changes. Construction registers the receiver with the context at once, so broadcasts can arrive
 * before any listener is added. Each broadcast compares the active network's type, or -1 when not
 * connected, with the last one seen; only a change notifies listeners, passing the connected flag,
 * a network type name and the operator name.
 */
package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class NetworkChangeReceiver extends BroadcastReceiver {
    final ConnectivityManager connectivityManager;
    /**
     * Synchronized so listeners can be added from other threads; notification holds this list's
     * lock while iterating, so additions wait until it ends.
     */
    final List<Listener> listeners = Collections.synchronizedList(new LinkedList<>());
    /**
     * Starting at -1 means a first broadcast while disconnected notifies nobody, while a first
     * connected broadcast does.
     */
    private int lastType = -1;
    private final TelephonyManager telephonyManager;

    interface Listener {
        void onNetworkChanged(boolean z, String str, String str2);
    }

    public NetworkChangeReceiver(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        this.telephonyManager = (TelephonyManager) context.getSystemService("phone");
        context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public final void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
            boolean z = (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) ? false : true;
            int type = z ? activeNetworkInfo.getType() : -1;
            // Switching from Wi-Fi (type 1) to mobile (type 0) counts as a change; two
            // disconnected broadcasts in a row both give -1 and are skipped.
            Object obj = type == this.lastType ? null : 1;
            this.lastType = type;
            if (obj != null) {
                synchronized (this.listeners) {
                    for (Listener onNetworkChanged : this.listeners) {
                        // Network type name: "WIFI", the mobile subtype name, or null.
                        String str = null;
                        // Re-read for each listener and tested with isConnectedOrConnecting, so a
                        // connecting network can still get a name while the connected flag is
                        // false.
                        NetworkInfo currentNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
                        if (currentNetworkInfo != null && currentNetworkInfo.isConnectedOrConnecting()) {
                            // Types 1 and 0 are Wi-Fi and mobile; any other type leaves the name
                            // null.
                            if (currentNetworkInfo.getType() == 1) {
                                str = "WIFI";
                            } else if (currentNetworkInfo.getType() == 0) {
                                str = currentNetworkInfo.getSubtypeName();
                            }
                        }
                        onNetworkChanged.onNetworkChanged(z, str, this.telephonyManager.getNetworkOperatorName());
                    }
                }
            }
        }
    }
}
