/*
 * On click, hides the rating prompt by fading out its container via RatePrompt.fadeOut.
 * FadeOutListener then removes the container's child views.
 */
package o;

import android.view.View;

public final class HideClickListener implements View.OnClickListener {
    private RatePrompt callback;

    public HideClickListener(RatePrompt callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        RatePrompt.fadeOut(this.callback, this.callback.container);
        if (this.callback.listener != null) {
            RatePrompt.Listener listener = this.callback.listener;
        }
    }
}
