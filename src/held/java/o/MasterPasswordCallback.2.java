package o;

import com.telteno.key.common.internal.BusProvider;

final class MasterPasswordCallback extends StringCallback {
    final MasterPasswordSetCallback outer;

    MasterPasswordCallback(final MasterPasswordSetCallback self) {
        this.outer = self;
    }

    @Override
    public void onKeyResult(String key) {
        // An empty key from the salted derivation is logged as "MPSET" and ends in a blob error
        // event.
        if (key.isEmpty()) {
            final EmailCheck check = KeyManager.checkEmail(outer.manager);

            if (!check.valid) {
                final String email = check.address;
            }
            AppMeasurement.FormatUtil$IllegalFormatConversionCategoryException("blob-merge",
                    null,
                    new AnalyticsEvent(
                            "error-decrypt",
                            "MPSET",
                            AnalyticsEvent.Type.OTHER,
                            "Failed to set master password.",
                            null
                    ),
                    false
            );

            BusProvider.getInstance().post(new BlobErrorEvent(outer.blob, outer.manager.vault));
        } else {
            // With the derived key, the blob info is decrypted again and the result is handled in
            // BlobMergeErrorCallback.
            Decryptor.decrypt(
                    outer.blob.getInfo(),
                    new BlobMergeErrorCallback(this)
            );
        }
    }
}
