/*
 * Reads the current list from the fragment's state and registers it with the list scope as a size,
 * a per-index mapper and a content block built from the same snapshot.
 */
package o

internal class ListLoader(
    private val status: FragmentMonitoredAddItem,
    private val function: () -> Unit
) : (ItemListScope) -> Unit {
    override fun invoke(listScope: ItemListScope) {
        val value = FragmentMonitoredAddItem.getTime(this.status).state.value as List<Any?>
        val status = this.status
        val value2 = this.function
        val function = NullMapper
        val size = value.size
        // The mapper yields null for every index because NullMapper ignores its input.
        val function2 = ListMapper(function, value)
        val lambda = ItemContentLambda(value, status, value2)
        val composable2 = ComposableContent(-632812321, true)
        composable2.setContent(lambda)
        listScope.loadItems(size, null, function2, composable2)
    }
}
