/*
 * Handles the decrypted operator license requested by DecryptResultCallback. An empty result
 * clears the application's ticket and posts a RemoteVaultEvent. Otherwise the text is parsed as
 * JSON into a Ticket, stored on the remote vault and handed back to the application re-serialized.
 * A "true" ENABLE_IDP string resource then switches identity-provider support on.
 */
package app;

import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.pojo.Ticket;
import com.google.gson.Gson;

final class TicketResultCallback extends CryptoCallback {
    private DecryptResultCallback outer;

    TicketResultCallback(final DecryptResultCallback self) {
        outer = self;
    }

    @Override
    public void onResult(String data) {
        // Both application calls go through the manager's context, cast to VaultApplication.
        if (data.isEmpty()) {
            ((VaultApplication) VaultManager.contextOf(outer.outer.manager)
                    .getApplicationContext())
                    .onTicketUpdated(null);
            BusProvider.getInstance().post(new RemoteVaultEvent(outer.outer.blob,
                    outer.outer.manager.remoteVault));
        } else {
            // Gson yields null for the JSON literal null, so the ticket stored on the vault can be
            // null, and the application is then given null.
            Ticket ticket = new Gson().fromJson(data, Ticket.class);

            // The application receives Gson's re-serialized form of the parsed fields, not the raw
            // decrypted text.
            outer.outer.manager.remoteVault.ticket = ticket;

            ((VaultApplication) VaultManager.contextOf(outer.outer.manager)
                    .getApplicationContext())
                    .onTicketUpdated(
                            ticket != null ? new Gson().toJson(ticket) : null
                    );

            final String idp = VaultManager.contextOf(outer.outer.manager)
                    .getString(com.telteno.key.R.string.ENABLE_IDP);

            // Only a case-insensitive "true" turns support on; any other value leaves the current
            // setting as it is rather than disabling it.
            if (idp.equalsIgnoreCase("true")) {
                ((VaultApplication) VaultManager.contextOf(outer.outer.manager)
                        .getApplicationContext())
                        .setIdpEnabled(true);
            }
        }
    }
}
