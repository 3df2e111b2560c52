/*
 * Abstract screen split into five parts, each redrawn by a hook that subclasses implement.
 * updateViews calls all five in a fixed order, once when the views load and again on every
 * licence, ticket, sync or password event. A failed local decrypt does not redraw anything; it
 * shows the event's reason in an error snackbar on the subclass's root layout.
 */
package o;

import android.view.View;

import app.BaseActivity;
import app.DecryptFailedEvent;
import app.FaultyPasswordEvent;
import app.IdEvent;
import app.LicenseStatusEvent;
import app.SyncStatusEvent;
import app.TicketReceivedEvent;

/** Base of the premium screens: licence, sync and password events redraw the screen's parts through the update hooks. */
public abstract class setEntryClickListener extends BaseActivity {

    abstract void updateStatusViews();

    abstract void updateButtonViews();

    abstract void updateInfoViews();

    abstract void updateDetailViews();

    abstract void updateFooterViews();

    protected abstract View getRootLayout();

    public abstract void onBiometricChanged(String s);

    /** The screen's parts are drawn once its views are loaded. */
    @Override
    public void loadContentViews() {
        updateViews();
    }

    /** Redraws every part of the screen. */
    void updateViews() {
        updateStatusViews();
        updateButtonViews();
        updateInfoViews();
        updateDetailViews();
        updateFooterViews();
    }

    /**
     * The event handlers differ only by event type, and none of them reads the event's content.
     */
    public void on(LicenseStatusEvent event) {
        updateViews();
    }

    public void on(TicketReceivedEvent event) {
        updateViews();
    }

    public void on(SyncStatusEvent event) {
        updateViews();
    }

    public void on(FaultyPasswordEvent event) {
        updateViews();
    }

    public void onCorrectPassword(IdEvent event) {
        updateViews();
    }

    public void onFailtoDecriptLocaldata(DecryptFailedEvent event) {
        showErrorSnackbar(getRootLayout(), event.reason, 8000);
    }
}
