package o

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class StateAnimator private constructor(
    private var host: ItemHost,
    private val itemWidth: Float,
    private val itemHeight: Boolean
) {

    /**
     * Each of the three tweens starts at 0f and is driven to 1f by animate(); only scaleIn is
     * later returned to 0f.
     */
    private val scaleIn = Tween(0f, Easings.of(Float.Companion), 0.01f)
    private val offsetIn = Tween(0f, Easings.of(Float.Companion), 0.01f)
    private val alphaIn = Tween(0f, Easings.of(Float.Companion), 0.01f)
    /**
     * Completed at most once; if finish() runs before animate() reaches its await, the exit tween
     * starts right after the entrance tweens.
     */
    private val deferred = CompletableDeferred<Unit>()
    private val mediaItem = Behavior.create(false, DefaultPolicy)
    private val remoteItem = Behavior.create(false, DefaultPolicy)

    private var pendingHost: ItemHost? = null
    private var mediaEngine: Float? = null
    private var remoteEngine: Float? = null

    public suspend fun animate() {
        // coroutineScope returns only when all three launched tweens end, so mediaItem turns true
        // after the slowest one (225 ms), not after the 75 ms scale tween.
        coroutineScope {

            launch {
                scaleIn.animate(1f, ActionFactory.create(75, easing = EasingCurves.standard()))
            }
            launch {
                offsetIn.animate(1f, ActionFactory.create(225, easing = EasingCurves.interacting()))
            }
            launch {
                alphaIn.animate(1f, ActionFactory.create(225, easing = EasingCurves.standard()))
            }
        }
        mediaItem.setValue(true)

        // Waits until finish() is called before animating scaleIn back to 0
        deferred.await()

        coroutineScope {
            launch {
                scaleIn.animate(0f, ActionFactory.create(150, easing = EasingCurves.standard()))
            }
        }
    }

    /** Lets a running animate() go on to its exit tween. */
    fun finish() {
        // A second call leaves the deferred as it is, since complete() returns false once it is
        // already completed.
        deferred.complete(Unit)
    }
}
