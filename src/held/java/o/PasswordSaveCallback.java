package o;

final class PasswordSaveCallback extends StringCallback {
    private PasswordCallback outer;

    PasswordSaveCallback(PasswordCallback passwordCallback) {
        this.outer = passwordCallback;
    }

    @Override
    public final void onResult(String result) {
        // An empty generated key stops here, leaving the session untouched.
        if (result.isEmpty()) {
            SessionState answer = DataProvider.requireState(this.outer.country);
            if (!answer.valid) {
                String message = answer.message;
                return;
            }
            return;
        }
        SessionState answer2 = DataProvider.requireState(this.outer.country);
        if (!answer2.valid) {
            String message2 = answer2.message;
        }
        // The session key is stored before the session is reset and the UI is updated, whatever
        // the state check returned.
        SessionSecrets.sessionKey = result;
        this.outer.country.resetSession();
        DataProvider.updateUi(this.outer.country, false);
        DataProvider.setBusy(this.outer.country, true);
    }
}
