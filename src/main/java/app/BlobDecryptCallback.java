/*
 * First step of unlocking a received blob: once a key result arrives, an empty result posts a
 * RemoteVaultEvent for the blob, and any other result starts decryption of the blob's info. That
 * decryption is handled by a DecryptResultCallback that reads this object's fields.
 */
package app;

import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.pojo.Blob;

final class BlobDecryptCallback extends CryptoCallback {
    final VaultManager manager;
    final Blob blob;
    /**
     * Read by DecryptResultCallback to choose between error and remote-vault events and to decide
     * whether the vault is marked dirty.
     */
    final boolean hasMasterPassword;
    /**
     * Identifier that DecryptResultCallback compares with, then stores as, the manager's session
     * key.
     */
    final String id;

    BlobDecryptCallback(final VaultManager keyManager,
                        final Blob blobPojo,
                        final boolean hasMasterPw,
                        final String entryId) {
        manager = keyManager;
        blob = blobPojo;
        hasMasterPassword = hasMasterPw;
        id = entryId;
    }

    @Override
    public void onResult(String key) {
        // Only the emptiness of the key is checked; its value is not passed on to decryption.
        if (key.isEmpty()) {
            BusProvider.getInstance().post(new RemoteVaultEvent(blob, manager.remoteVault));
        } else {
            CryptoHelper.decrypt(blob.getInfo(), new DecryptResultCallback(this));
        }
    }
}
