/*
 * Handles the result of the join-code request sent by CountdownTicker. On success it restarts the
 * count and shows the code panel; on error it shows a message and stops the ticking.
 */
package o;

import android.view.View;

import app.ResultCallback;

final class TickerCallback implements ResultCallback<String> {
    private CountdownTicker ticker;

    TickerCallback(CountdownTicker ticker) {
        this.ticker = ticker;
    }

    @Override
    public final void onSuccess(String status) {
        String message = (String)status;
        // Restarting at 60 shows "01:00" and lets CountdownTicker count down again.
        ticker.owner.secondsLeft = 60;
        ticker.owner.findViewById(R.id.connect_progress).setVisibility(View.INVISIBLE);
        ticker.owner.findViewById(R.id.connect_code_panel).setVisibility(View.VISIBLE);
        setCustomTabView.getTimerText(ticker.owner).setText(new StringBuilder().append(String.format("%02d", ticker.owner.secondsLeft / 60)).append(":").append(String.format("%02d", ticker.owner.secondsLeft % 60)).toString());
        ticker.owner.statusText.setText(message);
    }

    @Override
    public final void onError(String err) {
        // Codes "1" and "2" are turned into localized messages; any other text is shown as given.
        // A null err throws here.
        if (err.equalsIgnoreCase("1")) {
            err = ticker.owner.getResources().getString(R.string.sync_fail);
        } else if (err.equalsIgnoreCase("2")) {
            err = ticker.owner.getResources().getString(R.string.wrong_code_orno_connection);
        }

        ticker.owner.showErrorSnackbar(ticker.owner.findViewById(R.id.connect_root), err, 8000);
        // Clears every pending post on the handler, which stops the countdown; nothing shown here
        // posts it again.
        ticker.handler.removeCallbacksAndMessages(null);
    }
}
