/*
 * Runnable that, holding the connection's lock, clears its connecting flag and, unless the service
 * already reports itself connected, logs the connection and passes the stored snapshot to the
 * service's connected callback.
 */
package o;

final class InsetDialogOnTouchListener implements Runnable {
    private final SelectionSnapshot snapshot;
    private final RemoteServiceConnection connection;

    InsetDialogOnTouchListener(RemoteServiceConnection connection, SelectionSnapshot namePickerMetadata) {
        this.connection = connection;
        this.snapshot = namePickerMetadata;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RemoteServiceConnection lock = this.connection;
        // Locking the connection object keeps the flag reset and the connected check from
        // interleaving with other code that synchronizes on the same connection.
        synchronized (lock) {
            RemoteServiceConnection.setConnecting(lock, false);
            if (!this.connection.service.isConnected()) {
                this.connection.service.getLogger().debug().log("Connected to remote service");
                this.connection.service.onServiceConnected(this.snapshot);
            }
        }
    }
}
