/*
 * On click, starts PinActivity from the held SecurityActivity using a plain Intent that carries no
 * extras.
 */
package app;

import android.content.Intent;
import android.view.View;

public final class ShowPinClickListener implements View.OnClickListener {
    private SecurityActivity activity;

    @Override
    public final void onClick(View view) {
        SecurityActivity activity = this.activity;
        activity.startActivity(new Intent(activity, PinActivity.class));
    }

    public ShowPinClickListener(SecurityActivity activity) {
        this.activity = activity;
    }
}
