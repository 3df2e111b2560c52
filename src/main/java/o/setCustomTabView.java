/*
 * Screen for connecting devices, showing a countdown until the current join code expires and the
 * status text from the last request. loadContentViews finds the two text views and starts a
 * CountdownTicker on a new handler. The ticker and TickerCallback read and write secondsLeft and
 * the views through this object, and onDestroy removes everything posted to the handler. The
 * update hooks are empty, and the event handlers only forward to the superclass.
 */
package o;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import app.DecryptFailedEvent;
import app.FaultyPasswordEvent;
import app.IdEvent;
import app.LicenseStatusEvent;
import app.SyncStatusEvent;
import app.TicketReceivedEvent;

public class setCustomTabView extends setEntryClickListener {

    TextView statusText;
    /**
     * Seconds left before a new code is requested. Starting at 0 makes the first tick, one second
     * after loading, send the request, and -1 marks a request in flight.
     */
    int secondsLeft = 0;
    private TextView timerText;
    private Handler handler;

    /**
     * Static accessor that the ticker and its callback use to reach the private timer view.
     */
    static TextView getTimerText(setCustomTabView view) {
        return view.timerText;
    }

    @Override
    public void loadContentViews() {
        super.loadContentViews();

        statusText = findViewById(R.id.connect_status_text);
        timerText = findViewById(R.id.connect_timer_text);
        // The handler binds to the looper of the thread running loadContentViews, so posted ticks
        // run on that thread.
        handler = new Handler();
        // The ticker posts itself again every second on this handler. An error in
        // TickerCallback or destroying the screen removes it.
        handler.postDelayed(new CountdownTicker(this, handler), 1000L);
    }

    @Override
    protected void onDestroy() {
        // Without this the ticker would keep reposting itself and holding on to the screen after
        // it is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_connect_devices;
    }

    @Override
    public String getUpstreamViewName() {
        return "Connect Devices Premium View";
    }

    /**
     * None of the update hooks does anything on this screen.
     */
    @Override
    final void updateStatusViews() {
    }

    @Override
    final void updateButtonViews() {
    }

    @Override
    final void updateInfoViews() {
    }

    @Override
    final void updateDetailViews() {
    }

    @Override
    final void updateFooterViews() {
    }

    @Override
    protected final View getRootLayout() {
        return findViewById(R.id.connect_root);
    }

    @Override
    public void onBiometricChanged(String s) {
        showSecurityAlertForBiometricChange(findViewById(R.id.connect_root));
    }

    /**
     * Each of these bus handlers only forwards to the superclass implementation.
     */
    @Override
    @Subscribe
    public void on(LicenseStatusEvent voucher) {
        super.on(voucher);
    }

    @Override
    @Subscribe
    public void on(TicketReceivedEvent ticket) {
        super.on(ticket);
    }

    @Override
    @Subscribe
    public void on(SyncStatusEvent verTime) {
        super.on(verTime);
    }

    @Override
    @Subscribe
    public void on(FaultyPasswordEvent voucherId) {
        super.on(voucherId);
    }

    @Override
    @Subscribe
    public void onCorrectPassword(IdEvent event) {
        super.onCorrectPassword(event);
    }

    @Override
    @Subscribe
    public void onFailtoDecriptLocaldata(DecryptFailedEvent event) {
        super.onFailtoDecriptLocaldata(event);
    }
}
