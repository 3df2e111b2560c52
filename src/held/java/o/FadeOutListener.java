/*
 * Animation listener that empties a container once its fade-out animation finishes, so the faded
 * views are removed instead of lingering invisibly. Start and repeat events are ignored.
 */
package o;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
    private RatePrompt callback;
    private ViewGroup container;

    FadeOutListener(RatePrompt callback, ViewGroup viewGroup) {
        this.callback = callback;
        this.container = viewGroup;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Runs only after the animation ends, so the children stay visible while fading.
        this.container.removeAllViews();
    }
}
