/*
 * Adds the captured item to the fragment's added-items list, then runs the follow-up action, which
 * sees the updated list.
 */
package o

internal class ItemAddCallback(
    private val status: FragmentMonitoredAddItem,
    private val e: AddItemViewModel.Item,
    private val function: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val observableList = FragmentMonitoredAddItem.getTime(this.status).addedItems
        val value = this.e
        observableList.addItem(value)
        this.function.invoke()
    }
}
