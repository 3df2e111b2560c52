package o;

import android.view.View;

/** Rate bar close button: hides the bar; the launch count goes on, so it may come back later. */
public final class registerAnimationCallback$4 implements View.OnClickListener {
    private final registerAnimationCallback appRate;

    public registerAnimationCallback$4(registerAnimationCallback appRate) {
        this.appRate = appRate;
    }

    @Override
    public final void onClick(View view) {
        appRate.hide();
    }
}
