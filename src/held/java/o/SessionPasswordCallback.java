/*
 * Middle link of the new-entry chain: it keeps the generated id and, if a current key is set and
 * the encryption step returned a non-empty string, seals that key for MasterPasswordCallback;
 * otherwise it reports the missing master password.
 */
package o;

final class SessionPasswordCallback extends StringCallback {
    final NewEntryIdCallback outer;
    final String id;

    SessionPasswordCallback(NewEntryIdCallback newEntryIdCallback, String str) {
        this.outer = newEntryIdCallback;
        this.id = str;
    }

    @Override
    public final void onError(String error) {
        if (this.outer.country.currentKey == null || error.isEmpty()) {
            this.outer.info.onError("Session master password was not set");
            return;
        }
        Crypto.seal(this.outer.country.currentKey, new MasterPasswordCallback(this));
    }
}
