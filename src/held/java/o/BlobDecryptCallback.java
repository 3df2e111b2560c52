package o;

import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.pojo.Blob;

final class BlobDecryptCallback extends StringCallback {
    final KeyManager manager;
    final Blob blob;
    final boolean hasMasterPassword;
    final String id;

    BlobDecryptCallback(final KeyManager keyManager,
                        final Blob blobPojo,
                        final boolean hasMasterPw,
                        final String entryId) {
        manager = keyManager;
        blob = blobPojo;
        hasMasterPassword = hasMasterPw;
        id = entryId;
    }

    @Override
    public void onKeyResult(String key) {
        // An empty key means the key could not be derived, and the blob is reported as plain and
        // is not decrypted.
        if (key.isEmpty()) {
            BusProvider.getInstance().post(new BlobEvent(blob, manager.vault));
        } else {
            // Decryption continues in DecryptResultCallback, which reads this object's fields.
            Decryptor.decrypt(blob.getInfo(), new DecryptResultCallback(this));
        }
    }
}
