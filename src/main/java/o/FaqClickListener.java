/*
 * Starts ContextualHelpActivity with an explicit intent from the settings activity held since
 * construction. The clicked view is not used.
 */
package o;

import android.content.Intent;
import android.view.View;

/** Opens the help topics (FAQ) screen from the settings screen. */
public final class FaqClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public FaqClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, ContextualHelpActivity.class));
    }
}
