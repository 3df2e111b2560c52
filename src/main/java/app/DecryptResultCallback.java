/*
 * Handles the decrypted blob info for BlobDecryptCallback. An empty result posts a BlobErrorEvent
 * when a master password is in use and a RemoteVaultEvent otherwise. A non-empty result updates
 * the manager's session key. It then either decrypts the stored operator license through
 * TicketResultCallback or, with rememberMe on, saves the encoded id. Finally it posts an IdEvent
 * and applies the vault info.
 */
package app;

import com.telteno.key.common.internal.BusProvider;

final class DecryptResultCallback extends CryptoCallback {
    final BlobDecryptCallback outer;

    DecryptResultCallback(final BlobDecryptCallback self) {
        outer = self;
    }

    @Override
    public void onResult(String data) {
        if (data.isEmpty()) {
            if (outer.hasMasterPassword) {
                BusProvider.getInstance().post(
                        new BlobErrorEvent(outer.blob, outer.manager.remoteVault)
                );
            } else {
                BusProvider.getInstance().post(new RemoteVaultEvent(outer.blob, outer.manager.remoteVault));
            }
        } else {
            // The dirty flag is checked before the session key is overwritten, since the
            // comparison needs the old key; an unchanged id leaves the flag alone.
            if (outer.hasMasterPassword && !outer.id.equals(outer.manager.sessionKey)) {
                outer.manager.remoteVault.dirty = true;
            }

            outer.manager.sessionKey = outer.id;

            if (!outer.hasMasterPassword) {
                final String operatorLicense = AppPreferences.get("operator_license");

                // With no stored operator license, ticket decryption is skipped, and the IdEvent
                // and vault info below still go ahead.
                if (!operatorLicense.isEmpty()) {
                    CryptoHelper.decrypt(
                            AppPreferences.get("operator_license"),
                            new TicketResultCallback(this)
                    );
                }
            } else {
                // A null preferences object is treated the same as rememberMe being off.
                if (AppPreferences.preferences != null
                        && AppPreferences.preferences.getBoolean("rememberMe", false)) {
                    AppPreferences.put("master_password", o.Identifiers.encode(outer.id));
                }
            }

            BusProvider.getInstance().post(new IdEvent(outer.id));
            VaultManager.applyVaultInfo(outer.manager, data, outer.blob, outer.hasMasterPassword);
        }
    }
}
