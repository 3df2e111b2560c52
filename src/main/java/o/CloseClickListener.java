/*
 * Calls finish on the help screen, which ends it and returns to the screen below it.
 */
package o;

import android.view.View;

/** Closes the help screen from its close button. */
public final class CloseClickListener implements View.OnClickListener {
    private final HelpActivity activity;

    public CloseClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
