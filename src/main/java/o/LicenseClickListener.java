package o;

import android.content.Intent;
import android.view.View;

/** Opens the licence information (legal text) screen from the help screen. */
public final class LicenseClickListener implements View.OnClickListener {
    private final HelpActivity activity;

    public LicenseClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, LicenseActivity.class));
    }
}
