/*
 * Handles the reply to a join put request and passes the outcome to a string listener. On success
 * the listener receives the body's token. It receives "1" when the body reports failure or the
 * status is not 2xx, and "2" on a transport failure. Unlike JoinGetCallback, it changes no manager
 * state.
 */
package o;

import com.telteno.key.common.internal.http.JoinPutResponse;

import app.AppInfo;
import app.ResultCallback;
import app.VaultManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the response for join put requests.
 */
public final class JoinPutCallback implements Callback<JoinPutResponse> {

    private VaultManager manager;
    private ResultCallback<String> listener;

    /**
     * Creates the callback.
     *
     * @param keyManager KeyManager instance.
     * @param callback Callback instance.
     */
    public JoinPutCallback(final VaultManager keyManager, final ResultCallback<String> callback) {
        manager = keyManager;
        listener = callback;
    }

    @Override
    public final void onResponse(Call<JoinPutResponse> call,
                                 final Response<JoinPutResponse> response) {
        if (response.isSuccessful()) {
            final JoinPutResponse body = response.body();

            // A successful response without a body is ignored.
            if (body != null) {
                if (body.failed()) {
                    listener.onError("1");
                } else {
                    // The token goes straight to the listener; this callback keeps no copy of it.
                    listener.onSuccess(body.getToken());
                }
                return;
            }
        } else {
            listener.onError("1");
        }
    }

    @Override
    public final void onFailure(Call<JoinPutResponse> call, Throwable t) {
        // Code "2" marks that no HTTP reply arrived at all.
        listener.onError("2");
    }
}
