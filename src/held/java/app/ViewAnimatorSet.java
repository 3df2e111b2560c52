/*
 * Runs a group of animation steps together and reports one start and one end for the whole group
 * to a single listener. Duration, interpolator and listener are gathered first and pushed into
 * every step by start. After that, add and the setters ignore changes until the group ends or is
 * cancelled. A shared per-step listener counts finished steps. When all have ended it fires the
 * group end and clears the started flag so the set can run again.
 */
package app;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class ViewAnimatorSet {
    final ArrayList<AnimationStep> steps;
    private Interpolator interpolator;
    private final ViewListener viewListener;
    /**
     * A negative value means unset, so start passes a duration to the steps only when it is zero
     * or more.
     */
    private long duration = -1;
    private boolean started;
    KeepListener listener;

    public ViewAnimatorSet() {
        final ViewAnimatorSet animatorSet = this;
        viewListener = new ViewListener() {
            private boolean startNotified = false;
            private int finishedCount = 0;

            @Override
            public void onViewStart(View view) {
                // Only the first step to start fires the group start; later steps return here
                // until the counters are reset.
                if (startNotified) {
                    return;
                }

                startNotified = true;

                if (animatorSet.listener != null) {
                    animatorSet.listener.onStart(null);
                }
            }

            void reset() {
                finishedCount = 0;
                startNotified = false;
                animatorSet.reset();
            }

            @Override
            public void onViewEnd(View view) {
                finishedCount++;

                // With three steps, only the third onViewEnd call fires onEnd and resets; the
                // earlier calls just count.
                if (finishedCount == steps.size()) {
                    if (animatorSet.listener != null) {
                        animatorSet.listener.onEnd(null);
                    }
                    reset();
                }
            }
        };

        steps = new ArrayList<>();
    }

    public ViewAnimatorSet add(AnimationStep step) {
        if (!started) {
            steps.add(step);
        }
        return this;
    }

    public ViewAnimatorSet sequence(AnimationStep prev, AnimationStep next) {
        steps.add(prev);
        // Chains next to prev's animator; unlike add, this adds both steps even after start.
        next.playAfter(prev.getAnimator());
        steps.add(next);
        return this;
    }

    public void start() {
        if (started) {
            return;
        }

        for (AnimationStep step : steps) {
            if (duration >= 0) {
                step.setDuration(duration);
            }

            if (interpolator != null) {
                step.setInterpolator(interpolator);
            }

            // Steps get the counting listener only when a group listener is set before start, so
            // without one no end is ever detected.
            if (listener != null) {
                step.setListener(viewListener);
            }

            step.start();
        }

        started = true;
    }

    void reset() {
        started = false;
    }

    public void cancel() {
        if (!started) {
            return;
        }

        for (AnimationStep step : steps) {
            step.cancel();
        }

        started = false;
    }

    public ViewAnimatorSet setDuration(long duration) {
        if (!started) {
            this.duration = duration;
        }
        return this;
    }

    public ViewAnimatorSet setInterpolator(Interpolator interpolator) {
        if (!started) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public ViewAnimatorSet setListener(KeepListener listener) {
        if (!started) {
            this.listener = listener;
        }
        return this;
    }
}
