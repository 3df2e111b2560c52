/*
 * Gives TextFieldColors implementations default leading and trailing icon colors. These ignore the
 * interaction source and forward to leadingColor and trailingColor. Each method opens its own
 * composer group, emits a trace marker only while tracing is on, delegates, and closes the group
 * before returning the color state.
 */
package o

import kotlin.jvm.internal.Intrinsics

interface TextFieldIconColors : TextFieldColors {
    override fun leadingIconColor(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: InteractionSource,
        composer: Composer,
        changed: Int
    ): State<Color> {
        composer.startGroup(1279189910)
        // Trace marker, reached only while tracing is on.
        val tracer = Tracing.tracer
        if (tracer != null && tracer.isTracing()) {
            Intrinsics.checkNotNullParameter("androidx.compose.material.TextFieldColorsWithIcons.leadingIconColor (TextFieldDefaults.kt:160)",
                "")
        }
        // interactionSource is not forwarded, so the change bits are repacked. Bits under 0xe and
        // 0x70 pass through unchanged, while bits under 0x1c00 move down three places to 0x380;
        // for example, changed = 0x1c00 becomes 0x380.
        val color = leadingColor(
            enabled,
            isError,
            composer,
            (changed and 0xe) or (changed and 0x70) or (changed shr 3 and 0x380))
        composer.endGroup()
        return color
    }

    override fun trailingIconColor(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: InteractionSource,
        composer: Composer,
        changed: Int
    ): State<Color> {
        composer.startGroup(-712140408)
        // Trace marker, reached only while tracing is on.
        val tracer = Tracing.tracer
        if (tracer != null && tracer.isTracing()) {
            Intrinsics.checkNotNullParameter("androidx.compose.material.TextFieldColorsWithIcons.trailingIconColor (TextFieldDefaults.kt:177)",
                "")
        }
        // The bits are repacked in the same way as in the leading case, and the call goes to
        // trailingColor.
        val color = trailingColor(
            enabled,
            isError,
            composer,
            (changed and 0xe) or (changed and 0x70) or (changed shr 3 and 0x380))
        composer.endGroup()
        return color
    }
}
