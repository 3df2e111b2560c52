/*
 * Click listener that forwards each click to JoinGetResponse's primary handler along with its
 * stored BreachViews.
 */
package o;

import android.view.View;

public final class JoinPutRequest implements View.OnClickListener {
    private BreachViews breachViews;

    public JoinPutRequest(BreachViews breachViews) {
        this.breachViews = breachViews;
    }

    @Override
    public final void onClick(View v) {
        JoinGetResponse.onPrimaryClick(this.breachViews);
    }
}
