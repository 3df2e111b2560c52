/*
 * Passes each error result to the view model's onErrorReceived, and takes equality and hash from
 * that bound method reference.
 */
package o

import kotlin.jvm.internal.FunctionAdapter

internal class ErrorReceivedCallback(
    private val viewModel: TwitterApi
) :
    ResultCallback<Result.Error>,
    FunctionAdapter {
    override fun invoke(p1: Result.Error) {
        viewModel.onErrorReceived(p1)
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
        viewModel::onErrorReceived

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
