package o;

import com.telteno.key.common.internal.pojo.Entry;

final class EntryDecryptCallback extends StringCallback {
    private DataProvider country;
    private String encrypted;
    private boolean busy;
    private String id;

    EntryDecryptCallback(DataProvider dataProvider, String encrypted, boolean state, String id) {
        this.country = dataProvider;
        this.encrypted = encrypted;
        this.busy = state;
        this.id = id;
    }

    @Override
    public final void onSuccess(String data) {
        // An empty result still finishes the decrypt with the stored busy flag, then logs a
        // decrypt failure event.
        if (data.isEmpty()) {
            SessionState answer = DataProvider.requireState(this.country);
            if (!answer.valid) {
                String message = answer.message;
            }
            DataProvider.finishDecrypt(this.country, this.busy);
            AppMeasurement.FormatUtil$IllegalFormatConversionCategoryException("decrypt-data", null, new AnalyticsEvent("error-decrypt-entry", "DECRYPT", AnalyticsEvent.Type.OTHER, "Decrypting failed.", null), false);
            return;
        }
        Entry decryptedBlob = this.country.decryptEntry(data, this.id);
        // A null entry is not saved, but the decrypt is finished in either case.
        if (decryptedBlob != null) {
            decryptedBlob.setId(this.id);
            decryptedBlob.setEncrypted(this.encrypted);
            // The entry gets its id and encrypted form before it is saved.
            this.country.entryStore.saveEntry(decryptedBlob, false, false);
        }
        DataProvider.finishDecrypt(this.country, this.busy);
    }
}
