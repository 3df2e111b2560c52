/*
 * Starts source.loadItems() in a new coroutine on the given scope; invoke returns without waiting
 * for loading to finish.
 */
package app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoadItemsAction(private val scope: CoroutineScope, private val source: ItemSource) : Function0<Unit>  {
    override fun invoke() {
        scope.launch { source.loadItems() }
    }
}
