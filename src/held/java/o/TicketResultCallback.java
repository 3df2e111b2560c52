package o;

import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.pojo.Ticket;
import com.google.gson.Gson;

/**
 * Handles the decrypted operator license started from DecryptResultCallback.
 */
final class TicketResultCallback extends StringCallback {
    private DecryptResultCallback outer;

    TicketResultCallback(final DecryptResultCallback self) {
        outer = self;
    }

    @Override
    public void onResult(String data) {
        // Empty output means the license did not decrypt: the stored ticket JSON is cleared and
        // the blob event is posted as if no ticket existed.
        if (data.isEmpty()) {
            ((TicketStore) KeyManager.getContext(outer.outer.manager)
                    .getApplicationContext())
                    .setTicketJson(null);
            BusProvider.getInstance().post(new BlobEvent(outer.outer.blob,
                    outer.outer.manager.vault));
        } else {
            // Gson may yield null here, for example on the JSON literal null; the vault then holds
            // a null ticket and the stored JSON is cleared.
            Ticket ticket = new Gson().fromJson(data, Ticket.class);

            outer.outer.manager.vault.ticket = ticket;

            ((TicketStore) KeyManager.getContext(outer.outer.manager)
                    .getApplicationContext())
                    .setTicketJson(
                            ticket != null ? new Gson().toJson(ticket) : null
                    );

            final String idp = KeyManager.getContext(outer.outer.manager)
                    .getString(PrefKeys.Flags.ENABLE_IDP);

            // The identity provider flag is only ever set to true here, never cleared; getString
            // must not return null.
            if (idp.equalsIgnoreCase("true")) {
                ((TicketStore) KeyManager.getContext(outer.outer.manager)
                        .getApplicationContext())
                        .setIdpEnabled(true);
            }
        }
    }
}
