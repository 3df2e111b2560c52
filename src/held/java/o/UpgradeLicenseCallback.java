/*
 * Handles the reply to a license upgrade request. An accepted reply is not finished here: it posts
 * an UpgradeEvent on the event bus carrying a wrapper listener, so whoever handles the event
 * decides when the upgrade completes. Only when that handler reports success are the returned
 * client credentials stored and the original listener told of success. Network failures, non-2xx
 * replies and replies whose result is not "ok" all end in the same error code "1".
 */
package o;

import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.http.UpgradeLicenseResponse;
import com.telteno.key.common.internal.pojo.Ticket;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the response for license upgrade requests.
 */
public final class UpgradeLicenseCallback implements Callback<UpgradeLicenseResponse> {

    private KeyManager manager;
    /**
     * Receives the final outcome, either directly on error or through the wrapper listener once
     * the posted event is handled.
     */
    final Listener listener;
    /**
     * Ticket forwarded in the UpgradeEvent posted for an accepted upgrade.
     */
    private Ticket ticket;

    /**
     * Creates the callback.
     *
     * @param keyManager Manager instance.
     * @param callback Callback instance.
     * @param newTicket New ticket.
     */
    public UpgradeLicenseCallback(final KeyManager keyManager,
                                  final Listener callback,
                                  final Ticket newTicket) {
        manager = keyManager;
        listener = callback;
        ticket = newTicket;
    }

    @Override
    public final void onResponse(Call<UpgradeLicenseResponse> call,
                                 final Response<UpgradeLicenseResponse> response) {
        if (response.isSuccessful()) {
            final UpgradeLicenseResponse upgrade = response.body();

            // A successful response without a body is ignored.
            if (upgrade != null) {
                // Both a literal 200 status and a result of "ok", compared case-insensitively, are
                // required, so a 201 status or a result of "OK " with a trailing space goes to the
                // error below.
                if (response.code() == 200
                        && upgrade.getResult().equalsIgnoreCase("ok")) {
                    final UpgradeLicenseCallback self = this;

                    final Listener callback = new Listener() {
                        @Override
                        public void onError(final String error) {
                            self.listener.onError(error);
                        }

                        @Override
                        public void onSuccess(final Object data) {
                            // Credentials are written only after the event handler reports
                            // success, so this callback writes nothing when the handler reports an
                            // error; the third value is passed as an empty string.
                            CredentialStore.store(
                                    upgrade.getClient_uuid(),
                                    upgrade.getClient_password(),
                                    ""
                            );

                            // Success reports the reply's string form, not the data handed to
                            // onSuccess.
                            self.listener.onSuccess(response.toString());
                        }
                    };
                    final UpgradeEvent event = new UpgradeEvent(true, ticket);
                    event.listener = callback;
                    BusProvider.getInstance().post(event);
                    return;
                }
                // An accepted status with the wrong code or result reports the same error as an
                // HTTP failure.
                listener.onError("1");
                return;
            }
        } else {
            listener.onError("1");
        }
    }

    @Override
    public final void onFailure(Call<UpgradeLicenseResponse> call, Throwable t) {
        // Transport failures also use code "1", unlike the join callbacks, which use "2".
        listener.onError("1");
    }
}
