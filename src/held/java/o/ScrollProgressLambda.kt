/*
 * Moves the layer with the scroll and fades it as the toolbar collapses. Two refs keep the
 * accumulated scroll distance and the last seen offset between calls.
 */
package o

import kotlin.jvm.internal.Ref
import kotlin.ranges.coerceIn

/**
 * Offsets the layer by half the accumulated scroll and sets its opacity from the scroll progress.
 */
internal class ScrollProgressLambda(private val previousIndex: Ref.FloatRef, private val listState: ListState, private val previousScrollOffset: Ref.IntRef, private val toolbarMarginTopHeight: MutableValueHolder<Length>, private val toolbarPinnedHeight: Float, private val scrollProgress: MutableValueHolder<Float>) : Function1<LayerScope, Unit> {
	override fun invoke(layer: LayerScope) {
		previousIndex.element = previousIndex.element + (listState.scrollPosition.offsetState.currentValue() - previousScrollOffset.element).toFloat()
		layer.setOffsetY(previousIndex.element * 0.5f)
		// For example, a 100 px collapsible span with 40 px accumulated gives 0.6, and anything
		// beyond the span clamps to 0.
		val progress = (1.0f - previousIndex.element / layer.toPx(Length.create(toolbarMarginTopHeight.currentValue().value - toolbarPinnedHeight))).coerceIn(0.0f, 1.0f)
		MonitoredItemsUi.setScrollProgress(scrollProgress, progress)
		layer.setOpacity(MonitoredItemsUi.scrollProgress(scrollProgress))
		// Stored last, so the next call measures its delta from this offset.
		previousScrollOffset.element = listState.scrollPosition.offsetState.currentValue()
	}

}
