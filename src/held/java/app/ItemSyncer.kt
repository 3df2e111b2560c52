/*
 * Keeps a persisted item set and a breach cache in step when a result with items arrives. onResult
 * passes the items to syncItems, which on the IO dispatcher compares them with the stored items,
 * clears or trims the cache, then saves the items and a count built from cache lookups. Every
 * cache change locks on cache.map.
 */
package app

import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.LimitedItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal open class ItemSyncer(
    private val store: ItemStore,
    private val cache: BreachCache<String, List<Breach>>,
) {
    suspend fun onResult(result: Result2<*>) {
        if (result !is Result2.WithItems) return
        // A WithItems result whose items are null is reported and nothing is saved.
        val items = result.items ?: run {
            ItemDiagnostics.reportMissingItems(this)
            return
        }
        syncItems(items)
    }

    suspend fun syncItems(newItems: LimitedItems) = withContext(Dispatchers.IO) {
        val existing = store.loadItems()
        if (existing != null) {
            val common = newItems.keys intersect existing.keys
            // If any shared key's confirmed flag differs, the whole cache is cleared.
            val confirmedChanged = common.filter { key ->
                newItems.items[key]!!.confirmed != existing.items[key]!!.confirmed
            }
            if (confirmedChanged.isNotEmpty()) {
                synchronized(cache.map) { cache.map.clear() }
            }
            val dropped = existing.keys - newItems.keys
            // A dropped key with a breach involving more than one ref clears the whole cache;
            // otherwise only the dropped keys are evicted.
            val staleMultiRef = dropped.any { key ->
                val refs = cache.lookup(key)
                // A null refs_involved counts as size 0, so only a breach with two or more refs
                // triggers a full clear.
                refs != null && refs.any { (it.refs_involved?.size ?: 0) > 1 }
            }
            if (staleMultiRef) {
                synchronized(cache.map) { cache.map.clear() }
            } else {
                dropped.forEach { key -> synchronized(cache.map) { cache.map.remove(key) } }
            }
        }
        store.saveItems(newItems)
        // Sums the cache.lookup sizes over the new keys after eviction; for example, lookups
        // returning 3 breaches and null save a count of 3.
        store.saveCount(
            newItems.keys.fold(0) { acc, key -> acc + (cache.lookup(key)?.size ?: 0) }
        )
    }
}
