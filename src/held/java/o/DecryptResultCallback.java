package o;

import com.telteno.key.common.internal.BusProvider;

final class DecryptResultCallback extends StringCallback {
    final BlobDecryptCallback outer;

    DecryptResultCallback(final BlobDecryptCallback self) {
        outer = self;
    }

    @Override
    public void onResult(String data) {
        // Empty output is a failed decrypt. With a master password it becomes an error event;
        // without one the blob is passed on unchanged.
        if (data.isEmpty()) {
            if (outer.hasMasterPassword) {
                BusProvider.getInstance().post(
                        new BlobErrorEvent(outer.blob, outer.manager.vault)
                );
            } else {
                BusProvider.getInstance().post(new BlobEvent(outer.blob, outer.manager.vault));
            }
        } else {
            // Switching to a different id under a master password marks the vault dirty. This
            // check must run before currentId is overwritten.
            if (outer.hasMasterPassword && !outer.id.equals(outer.manager.currentId)) {
                outer.manager.vault.dirty = true;
            }

            outer.manager.currentId = outer.id;

            if (!outer.hasMasterPassword) {
                // Without a master password, the operator license is decrypted, if one is stored,
                // to restore the ticket.
                final String operatorLicense = Prefs.get("operator_license");

                if (!operatorLicense.isEmpty()) {
                    Decryptor.decrypt(
                            Prefs.get("operator_license"),
                            new TicketResultCallback(this)
                    );
                }
            } else {
                if (Prefs.preferences != null
                        && Prefs.preferences.getBoolean("rememberMe", false)) {
                    // The hashed id is saved only when the "rememberMe" preference is true.
                    Prefs.put("master_password", Identifiers.hash(outer.id));
                }
            }

            BusProvider.getInstance().post(new IdEvent(outer.id));
            // The id event is posted before the blob is processed.
            KeyManager.processBlob(outer.manager, data, outer.blob, outer.hasMasterPassword);
        }
    }
}
