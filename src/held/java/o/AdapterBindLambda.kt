package o

/**
 * Stores the measured height of the laid-out node, in dp.
 */
internal class AdapterBindLambda(private val maxScrollPx: MutableValueHolder<Length>, private val context: FragmentMonitoredItems) : Function1<LayoutInfo, Unit> {
	override fun invoke(layoutInfo: LayoutInfo) {
		// The value is stored in dp. The pixel height is converted first using the fragment's
		// context.
		maxScrollPx.update(Length.box(
					    Length.create(UnitConverter.pxToDp(PackedSize.height(layoutInfo.size()),
								    context.getContext())
							    )
					    )
		)
	}

}
