/*
 * Generic contract for stepping, measuring and blending between two AnimationValue endpoints.
 */
package app;

public interface Interpolator<V extends AnimationValue> {
    float getStep();

    V lerp(V start, V end);

    long distance(V start, V end);

    V scale(long amount, V start, V end);

    V interpolate(long time, V start, V end);
}
