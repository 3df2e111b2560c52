/*
 * The click first stores the clicked flag through an asynchronous apply. It then tries the store
 * page and hides the bar in every case. Without a store app, the bar still goes away and the flag
 * stays set.
 */
package o;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Rate bar tap: remembers the click so the bar never comes back, opens the store page, hides the bar. */
public final class RateBarClickListener implements View.OnClickListener {
    private final RateBarSettings appRate;
    private final String packageName;

    public RateBarClickListener(RateBarSettings appRate, String packageName) {
        this.appRate = appRate;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View view) {
        // read is the editor held by RateBarSettings; it has to be assigned before any click,
        // since it is used here without a check.
        appRate.read.putBoolean("clicked", true).apply();
        try {
            // Only store apps handle the market scheme, so a device without one throws
            // ActivityNotFoundException.
            appRate.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // no store app on the device
        }
        appRate.hide();
    }
}
