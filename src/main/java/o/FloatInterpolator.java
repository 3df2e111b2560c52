/*
 * Maps one float input to an interpolated float output.
 */
package o;

public interface FloatInterpolator {
    float getInterpolation(float input);
}
