/*
 * When invoked, passes OTHER_ACTIONS to the event reporter's read, commits the status of the item
 * and data type through reasonOf, and then runs the done callback, in that order.
 */
package o

import com.telteno.idp.domain.model.OtherPiiItem

internal class OtherActionsHandler(
    private val eventReporter: CoordinatorLayout<TwitterApi.ItemReceiver>,
    private val viewModel: TwitterApi,
    private val otherPiiItem: OtherPiiItem,
    private val dataType: SensitiveDataType,
    private val done: () -> Unit
) :
    Function0<Unit> {
    override fun invoke() {
        eventReporter.read(TwitterApi.ItemReceiver.OTHER_ACTIONS)
        viewModel.reasonOf().status(otherPiiItem, dataType).commit()
        done.invoke()
    }

}
