/*
 * Passes each operation type to the view model's onSuccessReceived, and takes equality and hash
 * from that bound method reference.
 */
package o

import kotlin.jvm.internal.FunctionAdapter

internal class SuccessCallback(
    private val viewModel: TwitterApi
) :
    ResultCallback<OperationType>, FunctionAdapter {
    override fun invoke(p1: OperationType) {
        viewModel.onSuccessReceived(p1)
    }

    /**
     * Bound references are equal when receiver and function match, so wrappers of the same view
     * model are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is ResultCallback<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> =
        viewModel::onSuccessReceived

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
