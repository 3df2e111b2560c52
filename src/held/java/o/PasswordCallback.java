package o;

final class PasswordCallback extends StringCallback {
    final DataProvider country;

    PasswordCallback(DataProvider dataProvider) {
        this.country = dataProvider;
    }

    @Override
    public final void onResult(String result) {
        // An empty result ends the chain here, so no master key is stored and no key is generated.
        if (result.isEmpty()) {
            SessionState answer = DataProvider.requireState(this.country);
            if (!answer.valid) {
                String message = answer.message;
                return;
            }
            return;
        }
        // The master key must be set before key generation starts.
        SessionSecrets.masterKey = result;
        Crypto.generateKey(new PasswordSaveCallback(this));
    }
}
