/*
 * Starts the new-entry id chain: a non-empty generated id is prefixed, encrypted with the session
 * key and handed on with SessionPasswordCallback, which goes on to seal the current key; an empty
 * id is reported as an error.
 */
package o;

public final class NewEntryIdCallback extends StringCallback {
    final DataProvider country;
    final Info info;

    public NewEntryIdCallback(DataProvider dataProvider, Info info) {
        this.country = dataProvider;
        this.info = info;
    }

    @Override
    public final void onResult(String result) {
        if (result.isEmpty()) {
            SessionState answer = DataProvider.requireState(this.country);
            if (!answer.valid) {
                String message = answer.message;
            }
            this.info.onError("Something went wrong when generating id for new entry");
            return;
        }
        String prefix = "7L8K4OZ8H5P3FOCSBK69JLW7O4MRCHM3T1GSJ";
        // Only the raw result, without the prefix, is kept in SessionPasswordCallback and ends up
        // in the final encoded id.
        Crypto.encrypt(prefix + String.valueOf(result), DataProvider.getSessionData(this.country).encryptionKey, new SessionPasswordCallback(this, result));
    }
}
