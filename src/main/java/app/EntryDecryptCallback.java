/*
 * Handles the decrypted text of one vault entry: it parses the text, tags the parsed Entry with
 * its id and encrypted form and adds it to the remote vault. drainPending runs with the captured
 * busy flag on both the failure and the success path.
 */
package app;

import o.AnalyticsEvent;
import o.AppMeasurement;

import com.telteno.key.common.internal.pojo.Entry;

final class EntryDecryptCallback extends CryptoCallback {
    private VaultManager country;
    private String encrypted;
    private boolean busy;
    private String id;

    EntryDecryptCallback(VaultManager dataProvider, String encrypted, boolean state, String id) {
        this.country = dataProvider;
        this.encrypted = encrypted;
        this.busy = state;
        this.id = id;
    }

    @Override
    public final void onResult(String data) {
        // An empty result means decryption failed; it is recorded as an analytics action and the
        // entry is skipped.
        if (data.isEmpty()) {
            DebugLog answer = VaultManager.settingsOf(this.country);
            if (!answer.disabled) {
                String message = answer.tag;
            }
            VaultManager.drainPending(this.country, this.busy);
            AppMeasurement.logAction("decrypt-data", null, new AnalyticsEvent("error-decrypt-entry", "DECRYPT", AnalyticsEvent.Severity.OTHER, "Decrypting failed.", null), false);
            return;
        }
        Entry decryptedBlob = this.country.parseEntry(data, this.id);
        // A null parse result skips the entry without any error report.
        if (decryptedBlob != null) {
            decryptedBlob.setId(this.id);
            decryptedBlob.setEncrypted(this.encrypted);
            this.country.remoteVault.addEntry(decryptedBlob, false, false);
        }
        VaultManager.drainPending(this.country, this.busy);
    }
}
