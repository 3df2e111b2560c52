/*
 * Reads and writes a view's transition alpha, and falls back to plain alpha when the platform
 * lacks the transition-alpha methods.
 */
package o;

import android.view.View;

class TransitionAlphaViewUtils extends ViewUtilsBase {
    /**
     * Shared by all instances and cleared on the first NoSuchMethodError, so later calls go
     * straight to setAlpha or getAlpha without retrying.
     */
    private static boolean useTransitionAlpha = true;

    TransitionAlphaViewUtils() {
    }

    /**
     * This class keeps no alpha state, so saving and clearing do nothing.
     */
    @Override
    public void saveAlphaState(View view) {
    }

    @Override
    public void clearAlphaState(View view) {
    }

    @Override
    public void setTransitionAlpha(View view, float f) {
        if (useTransitionAlpha) {
            try {
                view.setTransitionAlpha(f);
                return;
            } catch (NoSuchMethodError e) {
                useTransitionAlpha = false;
            }
        }
        view.setAlpha(f);
    }

    @Override
    public float getTransitionAlpha(View view) {
        if (useTransitionAlpha) {
            try {
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                useTransitionAlpha = false;
            }
        }
        return view.getAlpha();
    }
}
