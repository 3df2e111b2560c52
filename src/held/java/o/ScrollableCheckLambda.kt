package o

/**
 * True while the first item is shown and scrolled by less than the collapsible toolbar height.
 */
internal class ScrollableCheckLambda(private val listState: ListState, private val toolbarMarginTopHeight: MutableValueHolder<Length>, private val toolbarPinnedHeight: Float, private val context: FragmentMonitoredItems) : Function0<Boolean> {
	override fun invoke(): Boolean {
		return listState.scrollPosition.indexState.currentValue().index == 0 &&
		(listState.scrollPosition.offsetState.currentValue() < UnitConverter.dpToPx(
						    toolbarMarginTopHeight.currentValue().value - toolbarPinnedHeight,
						    context.requireContext())
		)
	}

}
