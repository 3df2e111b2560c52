/*
 * Installs a delivered value as the session encryption key, then encrypts the entry id with it as
 * a check; only whether that encryption returns a non-empty string matters, and its output is not
 * kept. On success the entry id becomes the current key, and the master-password-created event is
 * tracked and signalled.
 */
package o;

public final class EntryIdCallback extends StringCallback {
    final DataProvider country;
    final String entryId;

    public EntryIdCallback(DataProvider dataProvider, String id) {
        this.country = dataProvider;
        this.entryId = id;
    }

    @Override
    public final void onValue(String value) {
        DataProvider.getSessionData(this.country).encryptionKey = value;
        final EntryIdCallback self = this;
        Crypto.encrypt(this.entryId, DataProvider.getSessionData(this.country).encryptionKey, new StringCallback() {
            @Override
            public final void onError(String error) {
                // An empty result leaves currentKey unchanged and nothing further happens.
                if (error.isEmpty()) {
                    SessionState answer = DataProvider.requireState(self.country);
                    if (!answer.valid) {
                        String message = answer.message;
                        return;
                    }
                    return;
                }
                self.country.currentKey = self.entryId;
                EventTracker.Companion.trackEvent(DataProvider.getContext(self.country), "master_password_created");
                DataProvider.onMasterPasswordCreated(self.country);
            }
        });
    }
}
