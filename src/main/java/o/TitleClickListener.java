/*
 * Click listener that holds a pager activity; any click, on whatever view, calls the activity's
 * onRetry.
 */
package o;

import android.view.View;

/** Click on a pager screen's title (skip) view: leads on through the screen's onGetStarted. */
final class TitleClickListener implements View.OnClickListener {
    private final PagerActivity activity;

    TitleClickListener(PagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onRetry();
    }
}
