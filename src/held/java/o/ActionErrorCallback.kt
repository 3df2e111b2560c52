/*
 * Forwards each index and item pair to the view model's onActionErrorReceived, and bases equality
 * and hash on that bound method reference.
 */
package o

import com.telteno.idp.domain.model.Item
import kotlin.jvm.internal.FunctionAdapter

internal class ActionErrorCallback(
    private val viewModel: TwitterApi
) :
    ResultCallback<Pair<Int, Item>>, FunctionAdapter {
    override fun invoke(p1: Pair<Int, Item>) {
        viewModel.onActionErrorReceived(p1)
    }

    /**
     * Equal to any ResultCallback that is also a FunctionAdapter with an equal delegate, so two
     * wrappers of one view model compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is ResultCallback<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = viewModel::onActionErrorReceived

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
