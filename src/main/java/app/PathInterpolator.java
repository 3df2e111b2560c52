/*
 * Interpolator that follows a Path whose x runs from 0 to 1. The constructor samples the path at
 * evenly spaced distances into parallel xs and ys arrays. getInterpolation binary-searches xs for
 * the pair of samples around x and linearly interpolates between their ys. The four-float
 * constructor first builds a cubic Bezier curve from (0,0) to (1,1).
 */
package app;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

class PathInterpolator implements Interpolator {

    private final float[] xs;
    private final float[] ys;

    PathInterpolator(Path path) {
        final PathMeasure pathMeasure = new PathMeasure(path, false);

        final float pathLength = pathMeasure.getLength();

        // One sample per 0.002 units of arc length, plus one so both endpoints are included; a
        // path about 1 long gets roughly 501 samples.
        final int PRECISION = (int) (pathLength / 0.002f) + 1;

        xs = new float[PRECISION];
        ys = new float[PRECISION];

        final float[] position = new float[2];

        for (int i = 0; i < PRECISION; ++i) {
            // Spaces samples evenly along the arc length, so the last index lands exactly at
            // pathLength, the path's end point.
            final float distance = (i * pathLength) / (PRECISION - 1);

            pathMeasure.getPosTan(distance, position, null);

            xs[i] = position[0];
            ys[i] = position[1];
        }
    }

    PathInterpolator(float controlX1, float controlY1,
                     float controlX2, float controlY2) {
        this(createPath(controlX1, controlY1, controlX2, controlY2));
    }

    @Override
    public float getInterpolation(float x) {
        // Inputs at or outside the ends return exactly 0 or 1 instead of reading the sampled
        // endpoints.
        if (x <= 0f) return 0f;
        if (x >= 1f) return 1f;

        // Binary search for the sampled segment that contains x.

        int startIndex = 0;
        int endIndex = xs.length - 1;

        // Keeps xs[startIndex] <= x < xs[endIndex], which holds only while xs never decreases, so
        // the path's x must not move backwards.
        while (endIndex - startIndex > 1) {
            int middleIndex = (startIndex + endIndex) / 2;

            if (x < xs[middleIndex]) endIndex = middleIndex;
            else /* x >= xs[middleIndex] */ startIndex = middleIndex;
        }

        final float xRange = xs[endIndex] - xs[startIndex];

        // Two samples with equal x would make the fraction below divide by zero, so the lower
        // sample's y is returned instead.
        if (xRange == 0) return ys[startIndex];

        final float tInRange = x - xs[startIndex];
        final float tFraction = tInRange / xRange;

        final float start = ys[startIndex];
        final float end = ys[endIndex];

        return start + (tFraction * (end - start));
    }

    private static Path createPath(float controlX1, float controlY1,
                                         float controlX2, float controlY2) {
        final Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1, 1);
        return path;
    }
}
