/*
 * Starts joining this device to an account. It marks the VaultManager busy, sends the code and
 * this device's id in a JoinGetRequest, and hands the manager and listener to JoinGetCallback.
 */
package o;

import com.telteno.key.common.internal.http.HttpClient;
import com.telteno.key.common.internal.http.JoinGetRequest;

import app.AppInfo;
import app.ResultCallback;
import app.VaultManager;

/** A second device joins an account with the join code another device shows (typed or scanned). */
public final class DeviceJoin {

    private DeviceJoin() {
    }

    /** Sends the code as the user of join_strict/get; JoinGetCallback keeps the account's user and fetches its vault. */
    public static void join(String code, ResultCallback<String> listener) {
        VaultManager manager = VaultManager.getInstance();
        VaultManager.setBusy(manager, true);
        JoinGetRequest request = new JoinGetRequest();
        request.setUser(code);
        request.setDev(AppInfo.deviceId);
        // enqueue returns at once, and join itself never calls the listener.
        HttpClient.getBackendApi().joinGet(request).enqueue(new JoinGetCallback(manager, listener));
    }
}
