package o

import app.MonitoredItemsSource
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.MonitoredItemsRequestCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/** Monitored-items request cache: one items/list request shared by all callers until invalidated. */
class NetworkIoHolder(private val source: MonitoredItemsSource) : MonitoredItemsRequestCache() {

    override fun launchRequest(scope: CoroutineScope?): Deferred<Result2<LimitedItems>> = source.fetchAllItems()
}
