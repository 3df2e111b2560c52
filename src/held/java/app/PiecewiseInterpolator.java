/*
 * Interpolates vector-valued samples piecewise linearly over ascending node positions xs, with ys
 * holding one row of components per node. Each interpolate variant first clamps or extrapolates
 * outside the node range, then scans for the first node past the query and blends that segment's
 * two rows. The vector variants extrapolate with derivative, which writes per-component slopes
 * into the shared slopes array. The scalar variant uses segmentSlope on component 0 only, and the
 * given arrays are kept and returned without copying.
 */
package app;

public final class PiecewiseInterpolator extends AbstractInterpolator {
    private double cachedValue;
    /**
     * Set true in the constructor; when true, queries past either end are extended along the end
     * segment's slope instead of copying the end row.
     */
    private boolean linearExtrapolation;
    /**
     * Scratch buffer with one slope per component; starts all zero and is overwritten by each
     * extrapolating vector call.
     */
    private double[] slopes;
    private double[] xs;
    /**
     * ys[i] holds the components at xs[i], and every row needs at least as many entries as row 0,
     * which sets dim.
     */
    private double[][] ys;

    public PiecewiseInterpolator(double[] x, double[][] y) {
        this.cachedValue = Double.NaN;
        this.linearExtrapolation = true;
        int xLen = x.length;
        int dim = y[0].length;
        this.slopes = new double[dim];
        this.xs = x;
        this.ys = y;
        if (dim > 2) {
            // Visits the first component of every node; the values are not kept.
            for (int i = 0; i < xLen; i++) {
                double px = y[i][0];
                double py = y[i][0];
            }
            this.cachedValue = 0.0d;
        }
    }

    @Override
    public final void interpolate(double position, double[] rgba) {
        int segments = this.xs.length;
        int dim = this.ys[0].length;
        // An example with xs {0,10}, ys {{0},{100}} and position -5 gives slope 10, so 0 +
        // (-5)(10) = -50. Without extrapolation, the end row is copied unchanged.
        if (this.linearExtrapolation) {
            if (position <= this.xs[0]) {
                derivative(this.xs[0], this.slopes);
                for (int i = 0; i < dim; i++) {
                    rgba[i] = this.ys[0][i] + ((position - this.xs[0]) * this.slopes[i]);
                }
                return;
            } else if (position >= this.xs[segments - 1]) {
                derivative(this.xs[segments - 1], this.slopes);
                for (int i2 = 0; i2 < dim; i2++) {
                    rgba[i2] = this.ys[segments - 1][i2] + ((position - this.xs[segments - 1]) * this.slopes[i2]);
                }
                return;
            }
        } else if (position <= this.xs[0]) {
            for (int i3 = 0; i3 < dim; i3++) {
                rgba[i3] = this.ys[0][i3];
            }
            return;
        } else if (position >= this.xs[segments - 1]) {
            for (int i4 = 0; i4 < dim; i4++) {
                rgba[i4] = this.ys[segments - 1][i4];
            }
            return;
        }
        // Only interior queries reach here. A NaN position fails every comparison, so rgba is left
        // untouched. With xs {0,10} and position 2.5, t is 0.25 and the result is 0(0.75) +
        // 100(0.25) = 25.
        for (int i5 = 0; i5 < segments - 1; i5++) {
            // On an exact node hit the row is copied, and the blend below then runs with t of
            // zero, which writes the same values.
            if (position == this.xs[i5]) {
                for (int j = 0; j < dim; j++) {
                    rgba[j] = this.ys[i5][j];
                }
            }
            // Equal neighbouring xs are passed over here, since no position can be at least xs[i]
            // and also below an equal xs[i+1].
            if (position < this.xs[i5 + 1]) {
                double h = this.xs[i5 + 1] - this.xs[i5];
                double t = (position - this.xs[i5]) / h;
                for (int j2 = 0; j2 < dim; j2++) {
                    rgba[j2] = (this.ys[i5][j2] * (1.0d - t)) + (this.ys[i5 + 1][j2] * t);
                }
                return;
            }
        }
    }

    @Override
    public final void interpolate(double t, float[] rgba) {
        // Follows the same steps as the double[] version, with each value computed in double and
        // only then narrowed to float.
        int segments = this.xs.length;
        int dim = this.ys[0].length;
        if (this.linearExtrapolation) {
            if (t <= this.xs[0]) {
                derivative(this.xs[0], this.slopes);
                for (int i = 0; i < dim; i++) {
                    rgba[i] = (float) (this.ys[0][i] + ((t - this.xs[0]) * this.slopes[i]));
                }
                return;
            } else if (t >= this.xs[segments - 1]) {
                derivative(this.xs[segments - 1], this.slopes);
                for (int i2 = 0; i2 < dim; i2++) {
                    rgba[i2] = (float) (this.ys[segments - 1][i2] + ((t - this.xs[segments - 1]) * this.slopes[i2]));
                }
                return;
            }
        } else if (t <= this.xs[0]) {
            for (int i3 = 0; i3 < dim; i3++) {
                rgba[i3] = (float) this.ys[0][i3];
            }
            return;
        } else if (t >= this.xs[segments - 1]) {
            for (int i4 = 0; i4 < dim; i4++) {
                rgba[i4] = (float) this.ys[segments - 1][i4];
            }
            return;
        }
        for (int i5 = 0; i5 < segments - 1; i5++) {
            if (t == this.xs[i5]) {
                for (int j = 0; j < dim; j++) {
                    rgba[j] = (float) this.ys[i5][j];
                }
            }
            if (t < this.xs[i5 + 1]) {
                double h = this.xs[i5 + 1] - this.xs[i5];
                double r = (t - this.xs[i5]) / h;
                for (int j2 = 0; j2 < dim; j2++) {
                    rgba[j2] = (float) ((this.ys[i5][j2] * (1.0d - r)) + (this.ys[i5 + 1][j2] * r));
                }
                return;
            }
        }
    }

    @Override
    public final double interpolate(double x) {
        int segments = this.xs.length;
        // Only component 0 is used. With a single node, segmentSlope returns 0, so every x yields
        // ys[0][0].
        if (this.linearExtrapolation) {
            if (x <= this.xs[0]) {
                return this.ys[0][0] + ((x - this.xs[0]) * segmentSlope(this.xs[0], 0));
            } else if (x >= this.xs[segments - 1]) {
                return this.ys[segments - 1][0] + ((x - this.xs[segments - 1]) * segmentSlope(this.xs[segments - 1], 0));
            }
        } else if (x <= this.xs[0]) {
            return this.ys[0][0];
        } else {
            if (x >= this.xs[segments - 1]) {
                return this.ys[segments - 1][0];
            }
        }
        for (int i = 0; i < segments - 1; i++) {
            if (x == this.xs[i]) {
                return this.ys[i][0];
            }
            if (x < this.xs[i + 1]) {
                double h = this.xs[i + 1] - this.xs[i];
                double t = (x - this.xs[i]) / h;
                return this.ys[i][0] * (1.0d - t) + this.ys[i + 1][0] * t;
            }
        }
        // Reached when x is NaN, since NaN fails every comparison above.
        return 0.0d;
    }

    @Override
    public final void derivative(double x, double[] rgba) {
        int segments = this.xs.length;
        int dim = this.ys[0].length;
        // Clamping gives queries outside the range the slope of the nearest end segment.
        if (x <= this.xs[0]) {
            x = this.xs[0];
        } else if (x >= this.xs[segments - 1]) {
            x = this.xs[segments - 1];
        }
        // An x equal to an interior node takes the left segment's slope, so xs {0,10,20} and x 10
        // pick i 0. Equal neighbouring xs make h zero, giving infinite or NaN slopes. With a
        // single node nothing is written.
        for (int i = 0; i < segments - 1; i++) {
            if (x <= this.xs[i + 1]) {
                double h = this.xs[i + 1] - this.xs[i];
                for (int j = 0; j < dim; j++) {
                    double v1 = this.ys[i][j];
                    double v2 = this.ys[i + 1][j];
                    rgba[j] = (v2 - v1) / h;
                }
                return;
            }
        }
    }

    // Slope of the first component on the segment that holds x; the second argument is not used.
    private double segmentSlope(double x, int v) {
        int segments = this.xs.length;
        if (x < this.xs[0]) {
            x = this.xs[0];
        } else if (x >= this.xs[segments - 1]) {
            x = this.xs[segments - 1];
        }
        for (int i = 0; i < segments - 1; i++) {
            if (x <= this.xs[i + 1]) {
                double x1 = this.xs[i + 1];
                double x2 = this.xs[i];
                double h = x1 - x2;
                double v1 = this.ys[i][0];
                return (this.ys[i + 1][0] - v1) / h;
            }
        }
        // Reached with fewer than two nodes or a NaN x, where no segment matches.
        return 0.0d;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter later results.
     */
    @Override
    public final double[] getXs() {
        return this.xs;
    }
}
