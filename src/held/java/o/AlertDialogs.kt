/*
 * Shows an alert dialog through a composer: it records for each parameter whether it changed or
 * was left out, fills left-out values from ThemeValues and ColorLocals, then hands
 * DialogHost.dialog a content lambda that renders AlertDialogLayout.alertDialogContent. The calls
 * must stay in order: startRestartGroup opens the group, startDefaults and endDefaults wrap the
 * default handling, and endRestartGroup closes it. The scope it returns then calls alertDialog
 * again with the resolved values and the same defaults mask.
 */
@file:JvmName("AlertDialogs")

package o

import kotlin.jvm.internal.Intrinsics

fun alertDialog(
    onDismissRequest: () -> Unit,
    buttons: (UiComposer, Int) -> Unit,
    modifier: UiModifier?,
    title: ((UiComposer, Int) -> Unit)?,
    text: ((UiComposer, Int) -> Unit)?,
    shape: UiShape?,
    backgroundColor: Long,
    contentColor: Long,
    properties: DialogOptions?,
    composer: UiComposer,
    changed: Int,
    defaults: Int
) {
    // These are vars because a left-out background or content color is replaced by a theme value
    // below.
    var background = backgroundColor
    var content = contentColor
    val restartComposer = composer.startRestartGroup(1035523925)

    // Change flags: one slot per parameter, a set bit in "defaults" means the caller left it out.
    var dirty: Int
    // Slot 0 (mask 0xe) holds onDismissRequest, and each later parameter takes the next three
    // bits, so slot k is 0xe shl 3k. A left-out parameter writes 6; otherwise the composer check
    // writes 4 on a change and 2 without one. A slot that the caller already filled in changed is
    // kept as it is.
    if (defaults and 1 != 0) {
        dirty = changed or 6
    } else if (changed and 0xe == 0) {
        dirty = (if (restartComposer.changedInstance(onDismissRequest)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if (defaults and 2 != 0) {
        dirty = dirty or 0x30
    } else if (changed and 0x70 == 0) {
        dirty = dirty or (if (restartComposer.changedInstance(buttons)) 32 else 16)
    }
    val modifierDefault = defaults and 4
    if (modifierDefault != 0) {
        dirty = dirty or 0x180
    } else if (changed and 0x380 == 0) {
        dirty = dirty or (if (restartComposer.changed(modifier)) 256 else 128)
    }
    val titleDefault = defaults and 8
    if (titleDefault != 0) {
        dirty = dirty or 0xc00
    } else if (changed and 0x1c00 == 0) {
        dirty = dirty or (if (restartComposer.changedInstance(title)) 2048 else 1024)
    }
    val textDefault = defaults and 0x10
    if (textDefault != 0) {
        dirty = dirty or 0x6000
    } else if (0xe000 and changed == 0) {
        dirty = dirty or (if (restartComposer.changedInstance(text)) 16384 else 8192)
    }
    // Shape, background and content have theme defaults, so a left-out one writes the unchanged
    // value (65536 is 2 in slot 5) instead of 6.
    if (0x70000 and changed == 0) {
        dirty = dirty or (if (defaults and 0x20 == 0 && restartComposer.changed(shape)) 131072 else 65536)
    }
    if (0x380000 and changed == 0) {
        dirty = dirty or (if (defaults and 0x40 == 0 && restartComposer.changed(background)) 1048576 else 524288)
    }
    if (changed and 0x1c00000 == 0) {
        dirty = dirty or (if (defaults and 0x80 == 0 && restartComposer.changed(content)) 8388608 else 4194304)
    }
    val propertiesDefault = defaults and 0x100
    if (propertiesDefault != 0) {
        dirty = dirty or 0x6000000
    } else if (changed and 0xe000000 == 0) {
        dirty = dirty or (if (restartComposer.changed(properties)) 67108864 else 33554432)
    }

    val modifier1: UiModifier?
    val title1: ((UiComposer, Int) -> Unit)?
    val text1: ((UiComposer, Int) -> Unit)?
    val shape1: UiShape?
    val properties1: DialogOptions?
    if (dirty and 0xb6db6db == 38347922 && restartComposer.isSkipping()) {
        restartComposer.skipToGroupEnd()
        modifier1 = modifier
        title1 = title
        text1 = text
        shape1 = shape
        properties1 = properties
    } else {
        restartComposer.startDefaults()
        // When bit 0 of changed is set and the defaults are valid, the defaults group is skipped
        // and the passed values are reused. The slots of the theme-derived shape, background and
        // content are cleared, so those values no longer count as unchanged.
        if (changed and 1 != 0 && !restartComposer.isDefaultsInvalid()) {
            restartComposer.skipToGroupEnd()
            if (defaults and 0x20 != 0) {
                dirty = dirty and 0x70000.inv()
            }
            if (defaults and 0x40 != 0) {
                dirty = dirty and 0x380000.inv()
            }
            modifier1 = modifier
            title1 = title
            text1 = text
            shape1 = shape
            properties1 = properties
            if (defaults and 0x80 != 0) {
                dirty = dirty and 0x1c00000.inv()
            }
        } else {
            modifier1 = if (modifierDefault != 0) UiModifier.Empty as UiModifier else modifier
            title1 = if (titleDefault != 0) null else title
            text1 = if (textDefault != 0) null else text
            // Left-out values are resolved here: an empty modifier, no title or text, the theme's
            // medium shape, its surface color, a content color derived from the background and a
            // new DialogOptions.
            if (defaults and 0x20 != 0) {
                shape1 = ThemeValues.shapes(restartComposer, 6).medium as UiShape
                dirty = dirty and 0x70000.inv()
            } else {
                shape1 = shape
            }
            if (defaults and 0x40 != 0) {
                background = ((ThemeValues.colors(restartComposer, 6).surface as StateValue).getValue() as ColorValue).value
                dirty = dirty and 0x380000.inv()
            }
            if (defaults and 0x80 != 0) {
                // shr 18 and 0xe moves the background slot (0x380000, bits 19 to 21) into slot 0
                // for contentColorFor. If background was also left out, that slot was just
                // cleared, so 0 is passed.
                content = ColorLocals.contentColorFor(background, restartComposer, dirty shr 18 and 0xe)
                dirty = dirty and 0x1c00000.inv()
            }
            properties1 = if (propertiesDefault != 0) DialogOptions() else properties
        }
        restartComposer.endDefaults()
        val tracer = CompositionTracing.tracer
        if (tracer != null && tracer.isTraceInProgress()) {
            Intrinsics.checkNotNullParameter("androidx.compose.material.AlertDialog (AndroidAlertDialog.android.kt:125)", "")
        }

        // Snapshots of the resolved values, so the content lambda captures fixed vals instead of
        // the vars above.
        val contentModifier = modifier1
        val contentTitle = title1
        val contentText = text1
        val contentShape = shape1
        val contentBackground = background
        val contentColorValue = content
        val contentDirty = dirty
        val dialogContent: (UiComposer, Int) -> Unit = { contentComposer, contentChanged ->
            if (contentChanged and 0xb == 2 && contentComposer.isSkipping()) {
                contentComposer.skipToGroupEnd()
            } else {
                val contentTracer = CompositionTracing.tracer
                if (contentTracer != null && contentTracer.isTraceInProgress()) {
                    Intrinsics.checkNotNullParameter(
                        "androidx.compose.material.AlertDialog.<anonymous> (AndroidAlertDialog.android.kt:139)",
                        ""
                    )
                }
                // Shifting by 3 drops the onDismissRequest slot, so the seven masked slots line up
                // with alertDialogContent's parameters from buttons through content color; for
                // example, the 0x70 buttons slot becomes 0xe.
                val flags = contentDirty shr 3
                AlertDialogLayout.alertDialogContent(
                    buttons, contentModifier, contentTitle, contentText, contentShape, contentBackground,
                    contentColorValue, contentComposer,
                    (flags and 0xe) or (flags and 0x70) or (flags and 0x380) or (flags and 0x1c00) or (0xe000 and flags) or
                        (0x70000 and flags) or (flags and 0x380000),
                    0
                )
            }
        }
        // onDismissRequest stays in slot 0, 0x180 marks the content lambda's slot 2 with 6, and
        // shr 21 moves the properties slot from 0xe000000 down to 0x70.
        DialogHost.dialog(
            onDismissRequest, properties1,
            ComposableLambdas.composableLambda(restartComposer, -1787418772, dialogContent) as (UiComposer, Int) -> Unit,
            restartComposer,
            dirty and 0xe or 0x180 or (dirty shr 21 and 0x70), 0
        )
    }

    // When endRestartGroup returns a scope, the lambda stored there calls alertDialog again with
    // the resolved values.
    val scope = restartComposer.endRestartGroup()
    if (scope != null) {
        val scopeModifier = modifier1
        val scopeTitle = title1
        val scopeText = text1
        val scopeShape = shape1
        val scopeBackground = background
        val scopeContent = content
        val scopeProperties = properties1
        // Runs this dialog again with the same arguments when the scope recomposes.
        scope.updateScope { scopeComposer: UiComposer, _: Int ->
            val flags = changed or 1
            // Bit 0 is forced on, and each slot's middle bit is folded into its low bit and kept
            // only when the low bit was also set. So a slot reading 4 becomes 2, while 2 and 6
            // stay the same, and bit 0 and each top bit pass through 0xc9249249.
            val lowBits = 0x12492492 and flags
            val highBits = 0x24924924 and flags
            alertDialog(
                onDismissRequest, buttons, scopeModifier, scopeTitle, scopeText, scopeShape, scopeBackground,
                scopeContent, scopeProperties, scopeComposer,
                (flags and 0xc9249249.toInt()) or ((highBits shr 1) or lowBits) or ((lowBits shl 1) and highBits),
                defaults
            )
        }
    }
}
