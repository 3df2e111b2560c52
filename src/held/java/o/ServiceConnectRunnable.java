/*
 * Finishes a connection attempt on a ServiceConnector. Under the connector's lock it clears the
 * connecting flag, and only if the service does not already report being connected does it log and
 * pass the selection snapshot to onConnected.
 */
package o;

final class ServiceConnectRunnable implements Runnable {
    private final ServiceConnector connection;
    private final SelectionSnapshot snapshot;

    ServiceConnectRunnable(final ServiceConnector connection, final SelectionSnapshot snapshot) {
        super();
        this.connection = connection;
        this.snapshot = snapshot;
    }

    @Override
    public final void run() {
        final ServiceConnector connection = this.connection;
        synchronized (connection) {
            ServiceConnector.setConnecting(connection, false);
            if (this.connection.service.isConnected()) {
                return;
            }
            this.connection.service.getDiagnostics().debug().log("Connected to service");
            this.connection.service.onConnected(this.snapshot);
        }
    }
}
