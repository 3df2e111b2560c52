package o;

import com.telteno.key.common.internal.pojo.Entry;

final class EntryDecryptCallback2 extends StringCallback {
    private KeyManager manager;
    private String encrypted;
    private int attempt;
    private PasswordCallback callback;
    private String entryId;

    EntryDecryptCallback2(final KeyManager keyManager, final String encryptedData,
                                 final int tries, final PasswordCallback passwordCallback,
                                 final String id) {
        manager = keyManager;
        encrypted = encryptedData;
        attempt = tries;
        callback = passwordCallback;
        entryId = id;
    }

    @Override
    public void onResult(String data) {
        if (data.isEmpty()) {
            EmailCheck check = KeyManager.checkEmail(manager);

            if (!check.valid) {
                String email = check.address;
            }

            // Retries continue while attempt is below 200; from 200 on, the callback fails.
            if (attempt < 200) {
                KeyManager.handleRetry(manager, attempt, callback);
            } else {
                callback.onFailed();
            }

            AppMeasurement.FormatUtil$IllegalFormatConversionCategoryException("decrypt-data",
                    null,
                    new AnalyticsEvent(
                            "error-decrypt-entry",
                            "DECRYPT",
                            AnalyticsEvent.Type.OTHER,
                            "Decrypting failed.",
                            null
                    ),
                    false
            );
        } else {
            // A null parse result skips the save, but the retry and failure handling below still
            // runs.
            Entry entry = manager.parseEntry(data, entryId);
            if (entry != null) {
                entry.setId(entryId);
                // The original ciphertext is kept with the entry next to its decrypted content.
                entry.setEncrypted(encrypted);
                manager.vault.save(entry, false, false);
            }

            // This is the same attempt check as in the failure branch, so the retry or failure
            // path runs even after a successful decrypt.
            if (attempt < 200) {
                KeyManager.handleRetry(manager, attempt, callback);
            } else {
                callback.onFailed();
            }
        }
    }
}
