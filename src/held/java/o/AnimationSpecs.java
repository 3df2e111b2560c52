/*
 * Builds one static value at class load from 0.0f, 400.0f and a Vector1D converter, and
 * getFloatTween returns that same instance.
 */
package o;

public final class AnimationSpecs {
    private static final setPrimaryBackground<Vector1D> FLOAT_TWEEN = removeMenuPresenter.FormatUtil$ExcessiveOrMissingFormatArgumentException(0.0f, 400.0f, Vector1D.converter(Easings.toVector(Vector1D.FLOAT_CONVERTER)), 1);

    public static final setPrimaryBackground getFloatTween() {
        return FLOAT_TWEEN;
    }
}
