/*
 * Holds two shared FloatInterpolator instances made at class load: a CubicBezierInterpolator from
 * 0.4f and 0.2f, and the identity interpolator set in the static block.
 */
package o;

public final class ViewInterpolators {
    private static final FloatInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new CubicBezierInterpolator(0.4f, 0.2f);
    private static final FloatInterpolator LINEAR_INTERPOLATOR;

    public static final FloatInterpolator getFastOutSlowInInterpolator() {
        return FAST_OUT_SLOW_IN_INTERPOLATOR;
    }

    public static final FloatInterpolator getLinearInterpolator() {
        return LINEAR_INTERPOLATOR;
    }

    static {
        new CubicBezierInterpolator(0.0f, 0.2f);
        new CubicBezierInterpolator(0.4f, 1.0f);
        LINEAR_INTERPOLATOR = ViewInterpolators$LinearInterpolator.INSTANCE;
    }
}
