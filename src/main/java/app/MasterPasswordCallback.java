/*
 * Handles the key derived from the session id in MasterPasswordSetCallback. An empty key logs an
 * "MPSET" decryption error under "blob-merge" and posts a BlobErrorEvent. Otherwise the blob's
 * info is decrypted and BlobMergeErrorCallback finishes the merge.
 */
package app;

import o.AnalyticsEvent;
import o.AppMeasurement;

import com.telteno.key.common.internal.BusProvider;

final class MasterPasswordCallback extends CryptoCallback {
    /**
     * Gives access to the previous step's manager, blob and flag; BlobMergeErrorCallback reaches
     * them through outer.outer.
     */
    final MasterPasswordSetCallback outer;

    MasterPasswordCallback(final MasterPasswordSetCallback self) {
        this.outer = self;
    }

    @Override
    public void onResult(String key) {
        if (key.isEmpty()) {
            final DebugLog check = VaultManager.settingsOf(outer.manager);

            if (!check.disabled) {
                final String email = check.tag;
            }
            AppMeasurement.logAction("blob-merge",
                    null,
                    new AnalyticsEvent(
                            "error-decrypt",
                            "MPSET",
                            AnalyticsEvent.Severity.OTHER,
                            "Failed to set master password.",
                            null
                    ),
                    false
            );

            BusProvider.getInstance().post(new BlobErrorEvent(outer.blob, outer.manager.remoteVault));
        } else {
            // The derived key is not passed to this decryption; only its non-emptiness gates this
            // step.
            CryptoHelper.decrypt(
                    outer.blob.getInfo(),
                    new BlobMergeErrorCallback(this)
            );
        }
    }
}
