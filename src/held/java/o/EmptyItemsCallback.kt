/*
 * Passes each Boolean to the view model's onEmptyItemsReceived, and takes equality and hash from
 * that bound method reference.
 */
package o

import kotlin.jvm.internal.FunctionAdapter

internal class EmptyItemsCallback(
    private val viewModel: TwitterApi
) :
    ResultCallback<Boolean>,
    FunctionAdapter {
    override fun invoke(p1: Boolean) {
        viewModel.onEmptyItemsReceived(p1)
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
        viewModel::onEmptyItemsReceived

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
