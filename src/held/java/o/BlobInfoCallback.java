/*
 * Turns a non-empty string delivered to onError into a decryption of the held blob's info, then
 * hands the plaintext to the Info callback: a non-empty plaintext goes to onData and an empty one
 * to onError with an empty message.
 */
package o;

import com.telteno.key.common.internal.pojo.Blob;

public final class BlobInfoCallback extends StringCallback {
    private DataProvider country;
    private Blob blob;
    final Info info;

    public BlobInfoCallback(DataProvider dataProvider, Blob blob, Info callback) {
        this.country = dataProvider;
        this.blob = blob;
        this.info = callback;
    }

    @Override
    public final void onError(String error) {
        // An empty incoming string ends the call here, and info is never notified.
        if (!error.isEmpty()) {
            final BlobInfoCallback self = this;
            Crypto.decrypt(this.blob.getInfo(), new StringCallback() {
                @Override
                public final void onSuccess(String info) {
                    if (info.isEmpty()) {
                        // An empty result is reported as an error, and any other result is
                        // passed on as data.
                        self.info.onError("");
                    } else {
                        self.info.onData(info);
                    }
                }
            });
        }
    }
}
