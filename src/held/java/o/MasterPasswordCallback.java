/*
 * Receives the sealed current key; an empty seal is reported as an error, otherwise the current
 * key is encrypted with the session key as a check before EncodedIdCallback builds the id from the
 * seal.
 */
package o;

final class MasterPasswordCallback extends StringCallback {
    final SessionPasswordCallback outer;

    MasterPasswordCallback(SessionPasswordCallback sessionPasswordCallback) {
        this.outer = sessionPasswordCallback;
    }

    @Override
    public final void onData(String data) {
        if (data.isEmpty()) {
            this.outer.outer.info.onError("Master password could not be encrypted");
        } else {
            Crypto.encrypt(this.outer.outer.country.currentKey, DataProvider.getSessionData(this.outer.outer.country).encryptionKey, new EncodedIdCallback(this, data));
        }
    }
}
