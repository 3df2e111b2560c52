/*
 * Reads the current theme's colors, typography and shapes from composition locals through the
 * given composer, so each result is the nearest value provided where the call is made.
 */
package o

import kotlin.jvm.internal.Intrinsics

object ThemeValues {

    @JvmStatic
    fun colors(composer: UiComposer, changed: Int): ThemeColors {
        val tracer = CompositionTracing.tracer
        if (tracer != null && tracer.isTraceInProgress()) {
            Intrinsics.checkNotNullParameter("androidx.compose.material.MaterialTheme.<get-colors> (MaterialTheme.kt:102)", "")
        }

        // consume looks up the value for the localColors key and casts it; a provider that holds
        // another type fails the cast with a ClassCastException.
        val colors = composer.consume(ColorLocals.localColors()) as ThemeColors

        return colors
    }

    @JvmStatic
    fun typography(composer: UiComposer, changed: Int): ThemeTypography {
        val tracer = CompositionTracing.tracer
        if (tracer != null && tracer.isTraceInProgress()) {
            Intrinsics.checkNotNullParameter("androidx.compose.material.MaterialTheme.<get-typography> (MaterialTheme.kt:112)", "")
        }

        val typography = composer.consume(TypographyLocals.localTypography()) as ThemeTypography

        return typography
    }

    @JvmStatic
    fun shapes(composer: UiComposer, changed: Int): ThemeShapes {
        val tracer = CompositionTracing.tracer
        if (tracer != null && tracer.isTraceInProgress()) {
            Intrinsics.checkNotNullParameter("androidx.compose.material.MaterialTheme.<get-shapes> (MaterialTheme.kt:120)", "")
        }

        // alertDialog reads the medium shape from this result when it gets no shape, and it reads
        // the surface color from colors in the same way.
        val shapes = composer.consume(ShapeLocals.localShapes()) as ThemeShapes

        return shapes
    }
}
