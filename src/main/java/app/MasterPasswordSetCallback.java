/*
 * Handles a decryption result for a received blob on the master-password path. A non-empty result
 * is applied directly as vault info. An empty result falls back to the current session key. With
 * no key, a BlobErrorEvent is posted; otherwise a key is derived from it and the blob's salt, and
 * MasterPasswordCallback continues the chain.
 */
package app;

import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.pojo.Blob;

final class MasterPasswordSetCallback extends CryptoCallback {
    final VaultManager manager;
    final Blob blob;
    /**
     * Set to true in the constructor whatever hasMasterPw holds, so every later step applies vault
     * info with the flag true.
     */
    final boolean masterPassword;

    MasterPasswordSetCallback(final VaultManager keyManager,
                              final Blob receivedBlob,
                              final boolean hasMasterPw) {
        manager = keyManager;
        blob = receivedBlob;
        masterPassword = true;
    }

    @Override
    public void onResult(String data) {
        if (data.isEmpty()) {
            final DebugLog check = VaultManager.settingsOf(manager);

            if (!check.disabled) {
                final String email = check.tag;
            }
            // The session key stored earlier by DecryptResultCallback serves as the password for
            // key derivation.
            final String id = manager.sessionKey;

            if (id.isEmpty()) {
                final DebugLog checkEmail = VaultManager.settingsOf(manager);

                if (!checkEmail.disabled) {
                    final String email = checkEmail.tag;
                }
                BusProvider.getInstance().post(
                        new BlobErrorEvent(blob, manager.remoteVault)
                );
            } else {
                CryptoHelper.deriveKey(
                        id, blob.getSalt(), new MasterPasswordCallback(this)
                );
            }

            // These two steps run in the empty-result case whether or not the session key was
            // empty.
            manager.syncState.state = 3;
            VaultManager.processSyncFlags(manager);
        } else {
            VaultManager.applyVaultInfo(manager, data, blob, masterPassword);
        }
    }
}
