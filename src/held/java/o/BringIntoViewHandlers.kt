/*
 * Returns a bring-into-view handler tied to the Android View read from the composition. The
 * handler is kept in the composer's remembered slot, so recompositions reuse it until that View
 * changes.
 */
package o

import android.view.View
import kotlin.jvm.internal.Intrinsics

/**
 * Remembers a [ViewBringIntoViewHandler] for the current view and creates a new one when the view changes.
 */
fun rememberParent(composer: GroupComposer): BringIntoViewHandler {
    composer.startGroup(-1031410916)
    CompositionTracing.tracer?.let { if (it.isTraceInProgress()) {
        Intrinsics.checkNotNullParameter("androidx.compose.foundation.relocation.rememberDefaultBringIntoViewParent (BringIntoViewResponder.android.kt:28)", "")
    } }
    val defaultView = composer.consume(AndroidLocals.localView()) as View
    composer.startGroup(1157296644)
    val changed = composer.changed(defaultView)
    var inspectableModifier = composer.rememberedValue()
    // Reuse happens only when the View is unchanged and a value is already stored. Every exit ends
    // the inner group first, then the outer one.
    if (!changed && inspectableModifier !== GroupComposer.empty()) {
        composer.endGroup()
        val defaultHandler2 = inspectableModifier as ViewBringIntoViewHandler
        composer.endGroup()
        return defaultHandler2
    }
    inspectableModifier = ViewBringIntoViewHandler(defaultView)
    composer.updateRememberedValue(inspectableModifier)
    composer.endGroup()
    val defaultHandler3 = inspectableModifier as ViewBringIntoViewHandler
    composer.endGroup()
    return defaultHandler3
}
