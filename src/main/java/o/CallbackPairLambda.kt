package o

/**
 * Invokes both callbacks in order.
 */
internal class CallbackPairLambda(private val onAppearCallback: () -> Unit, private val onAppear: () -> Unit) : Function0<Unit> {
	override fun invoke() {
		// The order is fixed: onAppearCallback always runs before onAppear.
		onAppearCallback.invoke()
		onAppear.invoke()
	}

}
