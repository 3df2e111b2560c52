/*
 * Click listener bound to one PagerActivity. Every click, whatever view it comes from, calls that
 * activity's onResumeRefresh.
 */
package o;

import android.view.View;

/** Click on a pager screen's last-page action button: leads on through the screen's onGetStarted. */
final class ActionButtonClickListener implements View.OnClickListener {
    private final PagerActivity activity;

    ActionButtonClickListener(PagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onResumeRefresh();
    }
}
