/*
 * Reacts to activity resume and pause on the tracker's own thread by driving three helpers, each
 * constructed with this tracker: an engagement tracker, a session scheduler and activity
 * callbacks. The RESUME_ORDER flag decides whether engagement or the scheduler resumes first, and
 * whether these handlers set the shared backgrounded state themselves. Static package helpers let
 * other classes trigger resume or pause and reach the lazily created main-looper handler.
 */
package o;

import android.os.Handler;
import android.os.Looper;

public final class LifecycleTracker extends TrackerComponent {

    @Override
    protected final boolean requiresInitialization() {
        // Returning false tells the base component this tracker needs no initialization step.
        return false;
    }

    protected final ActivityCallbacks callbacks = new ActivityCallbacks(this);
    protected final EngagementTracker overlay = new EngagementTracker(this);
    private final SessionScheduler parser = new SessionScheduler(this);
    /**
     * Stays null until createHandler runs, so handlerOf can return null before the first resume,
     * pause or ensureHandler call.
     */
    private Handler mainHandler;

    LifecycleTracker(TrackerRuntime runtime) {
        super(runtime);
    }

    // Lazily creates the handler bound to the main looper.
    private final void createHandler() {
        checkThread();
        if (this.mainHandler == null) {
            this.mainHandler = new MainLooperHandler(Looper.getMainLooper());
        }
    }

    private final void onResumed(long time) {
        checkThread();
        createHandler();
        logger().verbose().log("Activity resumed, time", time);
        // The flag decides whether engagement resumes before or after the scheduler
        if (config().isEnabled(TrackerFlags.RESUME_ORDER)) {
            // With the flag on, engagement also resumes when the app was marked backgrounded, even
            // if engagement is disabled in config.
            if (config().isEngagementEnabled() || state().backgrounded.get()) {
                this.overlay.onResume(time);
            }
            this.parser.resume();
        } else {
            this.parser.resume();
            if (config().isEngagementEnabled()) {
                this.overlay.onResume(time);
            }
        }
        // Callbacks are only updated while collection is active, using the current clock time
        // rather than the passed time.
        ActivityCallbacks activityCallbacks = this.callbacks;
        activityCallbacks.owner.checkThread();
        if (activityCallbacks.owner.collection.isActive()) {
            // Only without RESUME_ORDER does resume clear the backgrounded flag here, mirroring
            // onPaused, which sets it only in that case.
            if (!activityCallbacks.owner.config().isEnabled(TrackerFlags.RESUME_ORDER)) {
                activityCallbacks.owner.state().backgrounded.set(false);
            }
            activityCallbacks.update(activityCallbacks.owner.clock().now(), false);
        }
    }

    private final void onPaused(long time) {
        checkThread();
        createHandler();
        logger().verbose().log("Activity paused, time", time);
        // On pause the scheduler always goes first; the flag changes only the backgrounded
        // bookkeeping, not this order.
        this.parser.pause(time);
        if (config().isEngagementEnabled()) {
            this.overlay.onPause(time);
        }
        ActivityCallbacks activityCallbacks = this.callbacks;
        if (!activityCallbacks.owner.config().isEnabled(TrackerFlags.RESUME_ORDER)) {
            activityCallbacks.owner.state().backgrounded.set(true);
        }
    }

    /**
     * Forwards straight to the engagement tracker and returns its result.
     */
    public final boolean dispatch(boolean supported, boolean immediate, long time) {
        return this.overlay.record(supported, immediate, time);
    }

    final long adjust(long time) {
        return this.overlay.adjust(time);
    }

    /**
     * Static bridges let other package classes invoke the private lifecycle handlers and read the
     * handler field.
     */
    static void resumeFrom(LifecycleTracker lifecycleTracker, long time) {
        lifecycleTracker.onResumed(time);
    }

    static void pauseFrom(LifecycleTracker lifecycleTracker, long time) {
        lifecycleTracker.onPaused(time);
    }

    static void ensureHandler(LifecycleTracker lifecycleTracker) {
        lifecycleTracker.createHandler();
    }

    static Handler handlerOf(LifecycleTracker lifecycleTracker) {
        return lifecycleTracker.mainHandler;
    }
}
