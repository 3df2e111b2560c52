/*
 * Saves the encrypted info on the vault's blob, rebuilds pendingEntries from all entries, and
 * takes the blob's data as encryptedById. It then schedules encryption.
 */
package app;

import java.util.ArrayList;

final class SyncInfoCallback extends CryptoCallback {
    private SyncCallback syncCallback;

    SyncInfoCallback(SyncCallback syncCallback) {
        super();
        this.syncCallback = syncCallback;
    }

    @Override
    public final void onResult(String s) {
        syncCallback.entrySync.blob.setInfo(s);
        // Using a fresh list means removing items from pendingEntries leaves entries unchanged.
        syncCallback.entrySync.pendingEntries = new ArrayList<>();
        syncCallback.entrySync.pendingEntries.addAll(syncCallback.entrySync.entries);
        syncCallback.entrySync.encryptedById = syncCallback.entrySync.blob.getData();
        // Scheduling comes last, after the pending list and encryptedById are refreshed.
        VaultData.scheduleEncryption(syncCallback.entrySync);
    }
}
