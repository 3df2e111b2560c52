package app;

import o.AnalyticsEvent;
import o.AppMeasurement;

import com.telteno.key.common.internal.pojo.Entry;

final class EntryBatchDecryptCallback extends CryptoCallback {
    private VaultManager manager;
    private String encrypted;
    private int attempt;
    private CompletionListener callback;
    private String entryId;

    EntryBatchDecryptCallback(final VaultManager keyManager, final String encryptedData,
                                 final int tries, final CompletionListener passwordCallback,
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
            DebugLog check = VaultManager.settingsOf(manager);

            if (!check.disabled) {
                String email = check.tag;
            }

            // The next entry follows while attempt is below 200; from 200 on, the batch ends and the listener is told.
            if (attempt < 200) {
                VaultManager.decryptNextEntry(manager, attempt, callback);
            } else {
                callback.onComplete();
            }

            AppMeasurement.logAction("decrypt-data",
                    null,
                    new AnalyticsEvent(
                            "error-decrypt-entry",
                            "DECRYPT",
                            AnalyticsEvent.Severity.OTHER,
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
                manager.remoteVault.addEntry(entry, false, false);
            }

            // This is the same attempt check as in the failure branch, so the retry or failure
            // path runs even after a successful decrypt.
            if (attempt < 200) {
                VaultManager.decryptNextEntry(manager, attempt, callback);
            } else {
                callback.onComplete();
            }
        }
    }
}
