/*
 * Builds the system autofill-service request for this app's own package. It starts the request
 * only when some activity can handle it, so on devices without one the click does nothing.
 */
package o;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/** Opens the system screen that makes this app the device's autofill service (API 26+). */
public final class AutofillSetupClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public AutofillSetupClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE);
        // The data must name this app's package, as "package:" plus its package name, for the
        // system screen to accept the request.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
