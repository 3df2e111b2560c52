/*
 * Identity interpolation: each input comes back unchanged, so 0.25f gives 0.25f, through one
 * shared instance.
 */
package o;

final class ViewInterpolators$LinearInterpolator implements FloatInterpolator {
    public static final ViewInterpolators$LinearInterpolator INSTANCE = new ViewInterpolators$LinearInterpolator();

    @Override public final float getInterpolation(float input) {
        return input;
    }
}
