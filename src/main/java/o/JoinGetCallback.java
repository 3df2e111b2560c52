/*
 * Handles the reply to a join get request. When the body reports no failure, it stores the
 * returned user id in AppInfo, clears the manager's busy state and continues setup, without
 * calling the listener. A body reporting failure, or a non-2xx status, sends "1" to the listener.
 * A transport failure sends "2".
 */
package o;

import com.telteno.key.common.internal.http.JoinGetResponse;

import app.AppInfo;
import app.ResultCallback;
import app.VaultManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the response for join get requests.
 */
public final class JoinGetCallback implements Callback<JoinGetResponse> {

    private VaultManager manager;
    /**
     * Receives only errors here; success is signalled by continuing setup instead of calling
     * onSuccess.
     */
    private ResultCallback<String> listener;

    /**
     * Creates the callback.
     *
     * @param keyManager KeyManager instance.
     * @param callback Callback instance.
     */
    public JoinGetCallback(final VaultManager keyManager, final ResultCallback<String> callback) {
        manager = keyManager;
        listener = callback;
    }

    @Override
    public final void onResponse(Call<JoinGetResponse> call,
                                 final Response<JoinGetResponse> response) {
        if (response.isSuccessful()) {
            final JoinGetResponse body = response.body();

            // A successful response without a body is ignored.
            if (body != null) {
                if (body.failed()) {
                    listener.onError("1");
                } else {
                    // The user id goes into static state in AppInfo, so it outlives this callback
                    // and the manager call below.
                    AppInfo.userUuid = body.getUser();

                    VaultManager.setBusy(manager, false);
                    manager.continueSetup();
                }
                return;
            }
        } else {
            listener.onError("1");
        }
    }

    @Override
    public final void onFailure(Call<JoinGetResponse> call, Throwable t) {
        // Code "2" separates transport failures from server-side ones, which are reported as "1".
        listener.onError("2");
    }
}
