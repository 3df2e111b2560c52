/*
 * Produces a text field's border stroke as composable state. It reads focus from the interaction
 * source, asks the colors for a target color, and picks the focused or unfocused thickness. When
 * enabled, the thickness animates with a tween of 150; when disabled, it stays at the unfocused
 * thickness. The stroke is wrapped in an updated state on each composition.
 */
package o

import kotlin.jvm.internal.Intrinsics

object TextFieldBorderDefaults {
    @JvmStatic
    internal fun animateBorderStroke(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: InteractionSource,
        colors: TextFieldColors,
        focusedBorderThickness: Float,
        unfocusedBorderThickness: Float,
        composer: Composer,
        changed: Int
    ): State<BorderStroke> {
        composer.startGroup(1097899920)
        // Trace marker, reached only while tracing is on.
        val tracer = Tracing.tracer
        if (tracer != null && tracer.isTracing()) {
            Intrinsics.checkNotNullParameter("androidx.compose.material.animateBorderStrokeAsState (TextFieldDefaults.kt:835)",
                "")
        }
        val isFocused: State<Boolean> = FocusState.collectIsFocused(interactionSource, composer, changed shr 6 and 0xe)
        // The four masks together amount to changed and 0x1c7e, which passes those change bits on
        // to the color lookup.
        val targetColor: State<Color> = colors.textFieldIconColor(enabled, isError, interactionSource, composer,
            (changed and 0xe) or (changed and 0x70) or (changed and 0x380) or (changed and 0x1c00))
        // The unfocused thickness is used unless isFocused currently holds true.
        val targetThickness = if (!isFocused.value) {
            unfocusedBorderThickness
        } else {
            focusedBorderThickness
        }
        val animatedThickness: State<*>
        // Separate group keys keep the two branches apart in the composition. A disabled field
        // ignores focus and uses unfocusedBorderThickness even while focused.
        if (enabled) {
            composer.startGroup(1685712066)
            animatedThickness = Animation.animateDp(targetThickness, AnimationSpecs.tween(150, null, 6), composer)
            composer.endGroup()
        } else {
            composer.startGroup(1685712164)
            animatedThickness = StateHelpers.rememberUpdated(Dp.box(unfocusedBorderThickness), composer,
                changed shr 15 and 0xe)
            composer.endGroup()
        }
        // The stroke combines the current animated thickness with the target color as a solid
        // fill.
        val borderStroke = StateHelpers.rememberUpdated(
            BorderStroke(
                (animatedThickness.value as Dp).value,
                SolidColor(targetColor.value.value, null),
                null
            ),
            composer,
            0
        )
        composer.endGroup()
        return borderStroke
    }
}
