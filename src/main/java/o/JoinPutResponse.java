/*
 * Click listener that ignores the clicked view and forwards each click to JoinGetResponse's
 * secondary handler with its stored BreachViews.
 */
package o;

import android.view.View;

public final class JoinPutResponse implements View.OnClickListener {
    private BreachViews breachViews;

    public JoinPutResponse(BreachViews breachViews) {
        this.breachViews = breachViews;
    }

    @Override
    public final void onClick(View v) {
        JoinGetResponse.onSecondaryClick(this.breachViews);
    }
}
