/*
 * Feeds breach results to the inherited request cache by forwarding each request to the data
 * source's scanItems call.
 */
package app

import app.MonitoredItemsSource as BreachDataSource
import o.Result2 as AccessResult
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.ScanItemsRequestCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class BreachesRequestCache(
    private val types: BreachDataSource
) : ScanItemsRequestCache() {

    /**
     * The scope is ignored, and the data source supplies the Deferred.
     */
    override fun launchRequest(scope: CoroutineScope?): Deferred<AccessResult<List<Breach>>> {
        return types.scanItems()
    }
}
