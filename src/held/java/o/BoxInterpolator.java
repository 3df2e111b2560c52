/*
 * Adapts an EasingCurve to Android's Interpolator by evaluating the curve at each input fraction
 * and casting the result to float.
 */
package o;

import android.view.animation.Interpolator;

final class BoxInterpolator implements Interpolator {
    final EasingCurve box;

    BoxInterpolator(EasingCurve curve) {
        box = curve;
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float f) {
        return (float) box.evaluate(f);
    }
}
