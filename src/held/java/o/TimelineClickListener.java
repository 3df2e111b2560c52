/*
 * Click listener that ignores the clicked view and passes its stored target to
 * ClickActions.handleClick.
 */
package o;

import android.view.View;

public final class TimelineClickListener implements View.OnClickListener {
    private ClickTarget target;

    @Override
    public final void onClick(View v) {
        ClickActions.handleClick(target);
    }

    public TimelineClickListener(ClickTarget target) {
        this.target = target;
    }
}
