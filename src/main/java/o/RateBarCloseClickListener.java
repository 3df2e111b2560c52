/*
 * Unlike the rate click, it writes no preference; nothing records the dismissal, and only the
 * removal from the parent happens.
 */
package o;

import android.view.View;

/** Rate bar close button: hides the bar; the launch count goes on, so it may come back later. */
public final class RateBarCloseClickListener implements View.OnClickListener {
    private final RateBarSettings appRate;

    public RateBarCloseClickListener(RateBarSettings appRate) {
        this.appRate = appRate;
    }

    @Override
    public final void onClick(View view) {
        appRate.hide();
    }
}
