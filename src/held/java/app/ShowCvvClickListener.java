/*
 * On click, starts CvvActivity from the held CardDetailsActivity using a plain Intent that carries
 * no extras.
 */
package app;

import android.content.Intent;
import android.view.View;

public final class ShowCvvClickListener implements View.OnClickListener {
    private CardDetailsActivity activity;

    @Override
    public final void onClick(View view) {
        CardDetailsActivity activity = this.activity;
        activity.startActivity(new Intent(activity, CvvActivity.class));
    }

    public ShowCvvClickListener(CardDetailsActivity activity) {
        this.activity = activity;
    }
}
