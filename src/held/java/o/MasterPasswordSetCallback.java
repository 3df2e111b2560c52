package o;

import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.pojo.Blob;

final class MasterPasswordSetCallback extends StringCallback {
    final KeyManager manager;
    final Blob blob;
    final boolean masterPassword;

    MasterPasswordSetCallback(final KeyManager keyManager,
                              final Blob receivedBlob,
                              final boolean hasMasterPw) {
        manager = keyManager;
        blob = receivedBlob;
        // The hasMasterPw argument is ignored, so this flag is always true.
        masterPassword = true;
    }

    @Override
    public void onResult(String data) {
        // An empty first decrypt triggers a retry that derives a key from the current id and the
        // blob's salt. Without an id, a blob error is posted instead.
        if (data.isEmpty()) {
            final EmailCheck check = KeyManager.checkEmail(manager);

            if (!check.valid) {
                final String email = check.address;
            }
            final String id = manager.currentId;

            if (id.isEmpty()) {
                final EmailCheck checkEmail = KeyManager.checkEmail(manager);

                if (!checkEmail.valid) {
                    final String email = checkEmail.address;
                }
                BusProvider.getInstance().post(
                        new BlobErrorEvent(blob, manager.vault)
                );
            } else {
                Decryptor.decryptWithSalt(
                        id, blob.getSalt(), new MasterPasswordCallback(this)
                );
            }

            // Status 3 is set and committed right away, while the salted decrypt may still be
            // running; the commit does not wait for its result.
            manager.syncState.status = 3;
            KeyManager.commit(manager);
        } else {
            KeyManager.processBlob(manager, data, blob, masterPassword);
        }
    }
}
