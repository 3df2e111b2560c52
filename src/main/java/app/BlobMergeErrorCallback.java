/*
 * Final step of the master-password merge chain, reaching the blob, manager and flag through
 * MasterPasswordCallback and its MasterPasswordSetCallback. An empty decryption result logs a
 * "blob-merge" analytics action and posts a BlobErrorEvent. Any other result is applied as vault
 * info.
 */
package app;

import o.AnalyticsEvent;
import o.AppMeasurement;

import com.telteno.key.common.internal.BusProvider;

final class BlobMergeErrorCallback extends CryptoCallback {
    private MasterPasswordCallback outer;

    BlobMergeErrorCallback(final MasterPasswordCallback self) {
        outer = self;
    }

    @Override
    public void onResult(String data) {
        // An empty string is the failure signal from decryption.
        if (data.isEmpty()) {
            AppMeasurement.logAction("blob-merge",
                    null,
                    new AnalyticsEvent(
                            "error-decrypt",
                            "DECRYPT",
                            AnalyticsEvent.Severity.OTHER,
                            "Decryption failed",
                            null
                    ),
                    false
            );

            BusProvider.getInstance().post(
                    new BlobErrorEvent(
                            outer.outer.blob,
                            outer.outer.manager.remoteVault
                    )
            );
        } else {
            // The flag passed here is always true, because MasterPasswordSetCallback's constructor
            // sets it to true.
            VaultManager.applyVaultInfo(
                    outer.outer.manager, data, outer.outer.blob, outer.outer.masterPassword
            );
        }
    }
}
