/*
 * Runs the same key check as EntryIdCallback, but on success it resets the session: the key
 * becomes the current key, the busy flag is cleared, session data and its item receiver are
 * dropped, local data is cleared, and a saved master password is rewritten from the new key.
 */
package o;

public final class IdCallback extends StringCallback {
    final DataProvider country;
    final String key;

    public IdCallback(DataProvider dataProvider, String key) {
        this.country = dataProvider;
        this.key = key;
    }

    @Override
    public final void onValue(String value) {
        // The session key must be set before encrypt is called, because the next line reads this
        // same field back as the encryption key.
        DataProvider.getSessionData(this.country).encryptionKey = value;
        final IdCallback self = this;
        Crypto.encrypt(this.key, DataProvider.getSessionData(this.country).encryptionKey, new StringCallback() {
            @Override
            public final void onError(String error) {
                if (error.isEmpty()) {
                    SessionState answer = DataProvider.requireState(self.country);
                    if (!answer.valid) {
                        String message = answer.message;
                        return;
                    }
                    return;
                }
                self.country.currentKey = self.key;
                DataProvider.setBusy(self.country, false);
                DataProvider.getSessionData(self.country).clear();
                DataProvider.getSessionData(self.country).itemReceiver = null;
                DataProvider.clearLocalData(self.country);
                // A null preferences object counts as fingerprint unlock being off.
                boolean useFingerprint = AppPreferences.preferences != null && AppPreferences.preferences.getBoolean("use_fingerprint", false);
                // A stored master password is refreshed only when fingerprint unlock is off
                if (!useFingerprint && !AppPreferences.getString("master_password").isEmpty()) {
                    AppPreferences.putString("master_password", Identifiers.encode(self.key));
                }
            }
        });
    }
}
