/*
 * Finishes the pending connection stored under the client's key once a connection status arrives,
 * and does nothing if no pending connection is stored. On success it marks the client as
 * connecting, then either starts sign-in or requests the remote service with the client's scopes.
 * On failure it completes the pending connection with the received status.
 */
package o;

import android.util.Log;

final class ServiceBinder implements Runnable {
    final ApiConnection client;
    final ConnectionStatus callback;

    @Override // java.lang.Runnable
    public final void run() {
        PendingConnection pending = (PendingConnection) ApiManager.getPendingConnections(this.client.manager).get(ApiConnection.getKey(this.client));
        if (pending == null) {
            return;
        }
        if (this.callback.isSuccess()) {
            ApiConnection.setConnecting(this.client, true);
            if (ApiConnection.getClient(this.client).requiresSignIn()) {
                this.client.connectWithSignIn();
                return;
            }
            try {
                ApiConnection.getClient(this.client).getRemoteService(null, ApiConnection.getClient(this.client).getScopes());
                return;
            } catch (SecurityException e) {
                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                ApiConnection.getClient(this.client).disconnect("Failed to get service from broker.");
                // Once the broker refuses, the pending connection gets a new status with code 10
                // instead of the original success.
                pending.complete(new ConnectionStatus(10), null);
                return;
            }
        }
        pending.complete(this.callback, null);
    }

    ServiceBinder(ApiConnection connection, ConnectionStatus status) {
        this.client = connection;
        this.callback = status;
    }
}
