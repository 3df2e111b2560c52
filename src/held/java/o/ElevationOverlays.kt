/*
 * Provides two composition locals, a static one defaulting to DefaultElevationOverlay and a
 * dynamic one starting at elevation zero under EqualityPolicy, plus an overlay color computed from
 * a background's content color.
 */
@file:JvmName("ElevationOverlays")

package o

import kotlin.jvm.internal.Intrinsics
import kotlin.math.ln

val localElevationOverlay: ProvidableLocal<ElevationOverlay> = StaticLocal { DefaultElevationOverlay }

@Suppress("UNCHECKED_CAST")
val localElevation: ProvidableLocal<Elevation> =
    DynamicLocal(EqualityPolicy as MutationPolicy<Elevation>) { Elevation(0.0f) }

fun calculateForegroundColor(backgroundColor: Long, elevation: Float, composer: Composer, changed: Int): Long {
    val tracer = Tracing.tracer
    if (tracer != null && tracer.isTracing()) {
        Intrinsics.checkNotNullParameter("androidx.compose.material.calculateForegroundColor (ElevationOverlay.kt:86)", "")
    }
    // Overlay alpha grows logarithmically with the elevation
    val alpha = (ln(elevation + 1.0f) * 4.5f + 2.0f) / 100.0f
    // Worked alpha values: elevation 0 gives (0 + 2) / 100 = 0.02, and elevation 1 gives (0.693 *
    // 4.5 + 2) / 100 ≈ 0.051. The mask 0xe passes on only bits 1 to 3 of changed.
    return ColorAlpha.withAlpha(ContentColors.contentColorFor(backgroundColor, composer, changed and 0xe), alpha)
}
