package o;

public final class FloatPairs {
    // True when both floats packed into the long are neither infinite nor NaN.
    public static final boolean isFinite(long packed) {
        float first = PackedFloatPair.first(packed);
        boolean notInfinite = !Float.isInfinite(first);
        boolean notNaN = !Float.isNaN(first);
        if (notInfinite && notNaN) {
            float second = PackedFloatPair.second(packed);
            notInfinite = !Float.isInfinite(second);
            notNaN = !Float.isNaN(second);
            if (notInfinite && notNaN) {
                return true;
            }
        }
        return false;
    }
}
