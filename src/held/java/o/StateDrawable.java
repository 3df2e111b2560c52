/*
 * Drawable that renders and outlines itself from a shared BackgroundHost, reading the host's
 * fields on each call, so later changes to the host show on the next draw. The alternate
 * background replaces the main one entirely when useAlternate is set; otherwise the main
 * background is drawn, then the overlay on top.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

final class StateDrawable extends Drawable {
    // draws the host's alternate background, or its main background with an optional overlay
    final BackgroundHost state;

    public StateDrawable(BackgroundHost host) {
       state = host;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Any background that is null is skipped, so with no backgrounds set nothing is drawn.
        if (state.useAlternate) {
            if (state.alternateBackground != null) state.alternateBackground.draw(canvas);
        } else {
            if (state.background != null) state.background.draw(canvas);
            // The overlay needs both a non-null drawable and showOverlay, and it is drawn after
            // the main background so it sits on top.
            if (state.overlayBackground != null && state.showOverlay) state.overlayBackground.draw(canvas);
        }
    }

    @Override
    public final void getOutline(Outline outline) {
        // The outline comes from the same source draw uses; the overlay never contributes to it.
        if (state.useAlternate) {
            if (state.alternateBackground != null) OutlineHelper.getOutline(state.alternateBackground, outline);
        } else if (state.background != null) OutlineHelper.getOutline(state.background, outline);
    }

    /**
     * Alpha and color filter are ignored; the wrapped drawables keep their own settings.
     */
    @Override
    public final void setAlpha(int alpha) {}

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public final int getOpacity() {
        // Zero is PixelFormat.UNKNOWN, so no opacity is claimed.
        return 0;
    }

    static class OutlineHelper {
        public static void getOutline(Drawable drawable, Outline outline) {
            drawable.getOutline(outline);
        }
    }
}
