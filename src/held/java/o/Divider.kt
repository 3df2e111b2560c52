/*
 * Draws a full-width horizontal line of a given color and thickness, optionally indented at the
 * start, inside a restartable composer group. Each parameter's change state is first folded into a
 * dirty bit field. If every slot reads as unchanged and the composer is skipping, the whole body
 * is skipped. Otherwise defaults are filled for the parameters flagged in defaultFlags, a modifier
 * chain is built and a box is rendered. A restart lambda then calls this function again with the
 * resolved values.
 */
@file:JvmName("Divider")

package o

import kotlin.jvm.internal.Intrinsics

fun renderDivider(
    user: UiModifier?,
    color: Long,
    thickness: Float,
    startIndent: Float,
    composer: GroupComposer,
    changed: Int,
    defaultFlags: Int
) {
    var user = user
    var color = color
    var thickness = thickness
    var startIndent = startIndent
    // dirty keeps a 3-bit slot per parameter above bit 0: user in 0xe, color in 0x70, thickness in
    // 0x380 and startIndent in 0x1c00. Each slot gets its low bit for unchanged and its middle bit
    // for changed, for example 2 or 4 for user, and both bits when defaulted.
    var dirty = changed
    val startRestartGroup = composer.beginRestartGroup(-1249392198)

    if ((defaultFlags and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (startRestartGroup.changedObject(user)) {
            4
        } else {
            2
        }) or changed
    }

    if ((changed and 0x70) == 0) {
        dirty = dirty or if ((defaultFlags and 2) == 0 && startRestartGroup.changedLong(color)) {
            32
        } else {
            16
        }
    }
    if ((defaultFlags and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or if (startRestartGroup.changedFloat(thickness)) {
            256
        } else {
            128
        }
    }
    if ((defaultFlags and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or if (startRestartGroup.changedFloat(startIndent)) {
            0x800
        } else {
            0x400
        }
    }
    // 0x16db keeps bit 0 plus the lowest and highest bit of each slot. Equality with 1170
    // (2+16+128+1024) therefore passes for slots holding 2 or 6 but fails for a slot holding 4,
    // which marks a changed value.
    if ((dirty and 0x16db) == 1170 && startRestartGroup.isSkipping()) {
        startRestartGroup.skipToGroupEnd()
    } else {
        startRestartGroup.beginDefaults()
        // The restart lambda always sets bit 0. On a restart the passed values are kept and
        // defaults are not recomputed, unless the composer reports them invalid.
        if ((changed and 1) != 0 && !startRestartGroup.defaultsInvalid()) {
            startRestartGroup.skipToGroupEnd()
        } else {
            if ((defaultFlags and 1) != 0) {
                user = UiModifier.Empty
            }
            if ((defaultFlags and 2) != 0) {
                // The default color is the theme foreground color at 0.12 alpha.
                color = ColorValue.withAlpha(
                    ((ThemeAccess.current(
                        startRestartGroup,
                        6
                    ).colors as ThemeColors).foregroundColor() as ColorValue).packed,
                    0.12f
                )
            }
            if ((defaultFlags and 4) != 0) {
                thickness = DpValue.of(1.0f)
            }
            if ((defaultFlags and 8) != 0) {
                startIndent = DpValue.of(0.0f)
            }
        }
        startRestartGroup.endDefaults()
        val tracer = TraceHolder.tracer
        if (tracer != null && tracer.isTracing()) {
            Intrinsics.checkNotNullParameter("androidx.compose.material.Divider (Divider.kt:43)", "")
        }
        // 14: only the start padding is given, the other sides keep their defaults
        val start: UiModifier = if (startIndent != 0.0f) {
            Paddings.padding(UiModifier.Empty, startIndent, 0.0f, 0.0f, 0.0f, 14)
        } else {
            UiModifier.Empty
        }
        startRestartGroup.beginReplaceableGroup(1228914189)
        // A hairline thickness is drawn one pixel high
        val heightDp: Float =
            if (DpValue.areEqual(thickness, DpValue.Companion.hairline())) {
                // For example, a density of 2.0 gives 0.5 dp, which is one pixel.
                DpValue.of(
                    1.0f / (startRestartGroup.consume(
                        CompositionLocals.density()
                    ) as DensityInfo).density()
                )
            } else {
                thickness
            }
        startRestartGroup.endReplaceableGroup()
        // user must be non-null here unless defaultFlags bit 1 replaced it, because !! throws on
        // null.
        BoxContainer.render(
            Backgrounds.background(
                Sizing.height(
                    Sizing.fillMaxWidth(user!!.then(start)),
                    heightDp
                ), color, Shapes.rectangle()
            ), startRestartGroup, 0
        )
        val endTracer = TraceHolder.tracer
        if (endTracer != null && endTracer.isTracing()) {
        }
    }
    val endRestartGroup = startRestartGroup.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.updateScope { nextComposer: GroupComposer, _: Int ->
            // Recomputes the changed flags for the restarted call
            val flags = changed or 1
            val lowBits = 0x12492492 and flags
            val highBits = 0x24924924 and flags
            // Example: changed 4 gives flags 5, lowBits 0 and highBits 4. The result is 1 or 2 =
            // 3, so the user slot turns from changed into unchanged and bit 0 stays set.
            renderDivider(
                user,
                color,
                thickness,
                startIndent,
                nextComposer,
                (flags and 0xc9249249.toInt()) or ((highBits shr 1) or lowBits) or ((lowBits shl 1) and highBits),
                defaultFlags
            )
        }
    }
}
