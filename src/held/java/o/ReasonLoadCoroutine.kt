package o

import kotlinx.coroutines.CoroutineScope

/**
 * Scrolls the list to the item after [index], then resets the list view.
 */
internal fun setLoadItems(listState: ListState, index: Int, fragment: FragmentMonitoredItems): suspend CoroutineScope.() -> Unit = {
	ListState.scrollTo(listState, index + 1)
	fragment.binding.recyclerView.bind(null)
}
