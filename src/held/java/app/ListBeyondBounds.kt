/*
 * Builds a list modifier chain by appending a beyond-bounds element inside composer groups. A
 * beyond-bounds state object is remembered per list state. An element is then remembered from that
 * state, the direction, the reverse flag, the content direction read from a composition local, and
 * the orientation, and it is rebuilt only when one of those keys reports a change. Each start
 * group call must stay paired with its end group: an outer group wraps two inner groups, and each
 * inner group closes before the next one opens.
 */
package app

import kotlin.jvm.internal.Intrinsics

object ListBeyondBounds {
    @JvmStatic
    fun beyondBoundsModifier(
        modifier: ModifierChain, state: ListState, direction: DirectionInfo,
        reverseLayout: Boolean, orientation: LayoutOrientation,
        composer: SlotComposer, changed: Int
    ): ModifierChain {
        composer.startGroup(-62057177)
        val tracer = Tracing.tracer
        // Only evaluated while tracing is active
        if (tracer != null && tracer.isTracing()) {
            Intrinsics.checkNotNullParameter(
                "androidx.compose.foundation.lazy.lazyListBeyondBoundsModifier (LazyListBeyondBoundsModifier.kt:32)", "")
        }
        val contentDirection = composer.consume(Locals.contentDirection()) as ContentDirection

        // Remembered beyond-bounds state, recreated when the list state changes
        composer.startGroup(1157296644)
        val stateChanged = composer.changed(state)
        var rememberedState = composer.rememberedValue()
        if (stateChanged || rememberedState !== SlotComposer.empty()) {
            if (stateChanged || rememberedState === SlotComposer.empty()) {
                rememberedState = ListBeyondBoundsState(state)
                composer.updateRememberedValue(rememberedState)
            }
        }
        composer.endGroup()
        val beyondBoundsState = rememberedState as ListBeyondBoundsState

        // Modifier element, recreated when any of its inputs changes
        val keys = arrayOf<Any>(beyondBoundsState, direction, reverseLayout, contentDirection, orientation)
        composer.startGroup(-568225417)
        var anyChanged = false
        for (key in keys) {
            // Uses the non-short-circuit or, so changed is called on every key even after an
            // earlier key has already reported a change.
            anyChanged = anyChanged or composer.changed(key)
        }
        var element = composer.rememberedValue()
        if (anyChanged || element === SlotComposer.empty()) {
            element = BeyondBoundsModifier(beyondBoundsState, direction, reverseLayout, contentDirection, orientation)
            composer.updateRememberedValue(element)
        }
        composer.endGroup()
        // The element goes after the incoming modifier, so the caller's modifiers keep their place
        // ahead of it.
        val result = modifier.then(element as ModifierChain)
        composer.endGroup()
        return result
    }
}
