/*
 * Toggles one filter in the view model's filter map and then tells the view model's filter
 * listener which filter changed.
 */
package app

import kotlin.jvm.internal.Lambda

internal class MonitoredItemsToggleLambda(
    private val fragment: MonitoredItemsFragment,
    private val filter: SensitiveDataType
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        val viewModel = MonitoredItemsFragment.accessViewModel(fragment)
            ?: throw UninitializedPropertyAccessException("lateinit property  has not been initialized")
        // Flip the filter's selected state
        val filterStates = viewModel.filterStates
        // Fails if the map value is null or the filter has no entry; a fresh copy is assigned so
        // observers see a new value.
        val toggled = filterStates.value!!.toMutableMap()
        toggled[filter] = !toggled[filter]!!
        filterStates.value = toggled
        val currentViewModel = MonitoredItemsFragment.accessViewModel(fragment)
            ?: throw UninitializedPropertyAccessException("lateinit property  has not been initialized")
        // The listener is notified only after the new map is stored.
        currentViewModel.filterListener.onFilterChanged(filter)
    }
}
