/*
 * An interpolator that hands each call to one of two curve engines: a stop curve, or a spring
 * curve created when first needed. configureStop or configureSpring chooses the engine and resets
 * its state. getInterpolation and getVelocity then forward to whichever engine was configured
 * last. Before any configure call, the stop curve is active.
 */
package o;

public final class MotionStopInterpolator extends MotionInterpolatorBase {
    private StopCurve stopCurve = new StopCurve();
    /**
     * Starts pointing at stopCurve, so the interpolator works even if configureSpring is never
     * called.
     */
    public InterpolationEngine currentEngine = stopCurve;
    private SpringCurve springCurve;

    public final void configureStop(float current, float target, float velocity, float maxTime, float maxAcceleration, float maxVelocity) {
        this.currentEngine = this.stopCurve;
        this.stopCurve.done = false;
        this.stopCurve.startPosition = current;
        // A backwards move negates the velocity and measures distance from target up to current,
        // so configure always gets a non-negative distance; for example, current 10 and target 4
        // give distance 6 with backwards true.
        this.stopCurve.backwards = current > target;
        if (this.stopCurve.backwards) {
            this.stopCurve.configure(-velocity, current - target, maxAcceleration, maxVelocity, maxTime);
        } else {
            this.stopCurve.configure(velocity, target - current, maxAcceleration, maxVelocity, maxTime);
        }
    }

    public final void configureSpring(float start, float target, float velocity, float mass, float stiffness, float damping, float threshold, int boundaryMode) {
        // The spring engine is built once and reused, and every field below is overwritten on each
        // call.
        if (this.springCurve == null) {
            this.springCurve = new SpringCurve();
        }
        this.currentEngine = this.springCurve;
        SpringCurve spring = this.springCurve;
        spring.target = target;
        spring.damping = damping;
        spring.done = false;
        spring.start = start;
        spring.velocity = velocity;
        spring.stiffness = stiffness;
        spring.mass = mass;
        spring.threshold = threshold;
        spring.boundaryMode = boundaryMode;
        // Elapsed time goes back to zero so a reused spring starts a fresh run.
        spring.elapsed = 0.0f;
    }

    @Override
    public final float getInterpolation(float input) {
        // Uses whichever engine the latest configure call selected.
        return this.currentEngine.interpolate(input);
    }

    @Override
    public final float getVelocity() {
        return this.currentEngine.getVelocity();
    }
}
