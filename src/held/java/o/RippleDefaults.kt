/*
 * Supplies ripple defaults for composables. rememberRipple fills in defaulted parameters from the
 * defaults bitmask and keeps the color in an updated state. It reuses the remembered Ripple unless
 * the bounded flag or the radius has changed. The fade-spec functions choose a tween duration from
 * the kind of Modifier passed in. Every startGroup is matched by an endGroup on each return path,
 * so the composer's groups stay balanced.
 */
package o

import kotlin.jvm.internal.Intrinsics

object RippleDefaults {
    /**
     * A shared tween of duration 15, reused by most branches below instead of building a new spec
     * each time.
     */
    private val defaultFloatSpec: TweenSpec<Float> =
        TweenSpec<Float>(duration = 15, easing = Easings.defaultEasing())

    @JvmStatic
    fun rememberRipple(
        enabled: Boolean,
        radius: Float,
        color: Long,
        composer: Composer,
        changed: Int,
        defaults: Int
    ): Indication {
        composer.startGroup(1635163520)
        // Each set bit of defaults marks a parameter that falls back to its default value.
        var bounded = enabled
        var rippleRadius = radius
        var rippleColor = color
        // For example, defaults = 5 (bits 1 and 4) forces bounded to true and takes the default
        // color, but keeps the passed radius.
        if ((defaults and 1) != 0) {
            bounded = true
        }
        if ((defaults and 2) != 0) {
            rippleRadius = Dp.Companion.defaultRadius()
        }
        if ((defaults and 4) != 0) {
            rippleColor = Color.Companion.defaultColor()
        }
        // Trace marker, reached only while tracing is on.
        val tracer = Tracing.tracer
        if (tracer != null && tracer.isTracing()) {
            Intrinsics.checkNotNullParameter("androidx.compose.material.ripple.rememberRipple (Ripple.kt:76)", "")
        }
        // The color is held in an updated state rather than used as a key, so a new color does not
        // force a new Ripple below.
        val rippleAlpha = StateHelpers.rememberUpdated(Color.box(rippleColor), composer, changed shr 6 and 0xe)
        val boxedRadius = Dp.box(rippleRadius)
        composer.startGroup(511388516)
        val enabledChanged = composer.changed(bounded as Any)
        val radiusChanged = composer.changed(boxedRadius)
        val remembered = composer.rememberedValue()
        // This is the reuse path, taken when neither key changed and a value is already
        // remembered. Both open groups must be closed before returning.
        if (!(radiusChanged or enabledChanged) && remembered !== Composer.Companion.empty()) {
            composer.endGroup()
            val ripple = remembered as Ripple
            composer.endGroup()
            return ripple as Indication
        }
        // A Ripple is built only when a key changed or nothing is remembered yet, and it is stored
        // so the next composition can reuse it.
        val ripple = Ripple(bounded,
            rippleRadius,
            rippleAlpha,
            null)
        composer.updateRememberedValue(ripple)
        composer.endGroup()
        composer.endGroup()
        return ripple as Indication
    }

    @JvmStatic
    fun fadeInSpecFor(interaction: Modifier): AnimationSpec<Float> = when {
            interaction is ColorHolder.Solid -> defaultFloatSpec
            interaction is BrushHolder.Gradient -> TweenSpec<Float>(duration = 45, easing = Easings.defaultEasing())
            interaction is ImageHolder.Image -> TweenSpec<Float>(duration = 45, easing = Easings.defaultEasing())
            else -> defaultFloatSpec
        }

    @JvmStatic
    fun fadeOutSpecFor(interaction: Modifier): AnimationSpec<Float> = when {
            interaction is ColorHolder.Solid -> defaultFloatSpec
            interaction is BrushHolder.Gradient -> defaultFloatSpec
            interaction is ImageHolder.Image -> TweenSpec<Float>(duration = 150, easing = Easings.defaultEasing())
            else -> defaultFloatSpec
        }
}
