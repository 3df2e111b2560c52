/*
 * Ticks a once-per-second countdown on the screen that owns it, and requests a new join code from
 * the backend when the count reaches zero. Each run updates the shown time as minutes and seconds
 * and posts itself again one second later.
 */
package o;

import android.os.Handler;
import android.view.View;

import com.telteno.key.common.internal.http.HttpClient;
import com.telteno.key.common.internal.http.JoinPutRequest;

import app.AppInfo;
import app.VaultManager;

final class CountdownTicker implements Runnable {
    final setCustomTabView owner;
    final Handler handler;

    CountdownTicker(setCustomTabView stcv, Handler handler) {
        owner = stcv;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Zero is the trigger: the count moves to -1, so while the request is pending later ticks
        // skip both branches and send nothing more. TickerCallback resets the count to 60 on
        // success.
        if (owner.secondsLeft > 0) {
            --owner.secondsLeft;
        } else if (owner.secondsLeft == 0) {
            // Countdown expired: request a new join code
            --owner.secondsLeft;
            owner.findViewById(R.id.connect_progress).setVisibility(View.VISIBLE);
            owner.findViewById(R.id.connect_code_panel).setVisibility(View.INVISIBLE);
            VaultManager vaultManager = VaultManager.getInstance();
            TickerCallback tickerCallback = new TickerCallback(this);

            JoinPutRequest joinPutRequest = new JoinPutRequest();
            joinPutRequest.setUser(AppInfo.userUuid);
            joinPutRequest.setDev(AppInfo.deviceId);
            joinPutRequest.setConstraint_id(toJson.getConstraintId());
            HttpClient.getBackendApi().joinPut(joinPutRequest).enqueue(new JoinPutCallback(vaultManager, tickerCallback));

        }

        // For example, 75 seconds shows as "01:15".
        setCustomTabView.getTimerText(owner).setText(new StringBuilder().append(String.format("%02d", owner.secondsLeft / 60)).append(":").append(String.format("%02d", owner.secondsLeft % 60)).toString());
        // The ticker reposts itself on every run, including after a request is sent; only removing
        // the handler's callbacks stops it.
        handler.postDelayed(this, 1000L);
    }
}
