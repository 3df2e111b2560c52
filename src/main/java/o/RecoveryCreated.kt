/*
 * Builds the breach view from two cached IdP requests. sync awaits the monitored items, then the
 * breach scan, stops at the first failure, and pairs the two by ref. refresh first decides whether
 * the item list is stale and invalidates it, then syncs. When asked, it also replaces the
 * seen-breach map with what was just read. accessError maps a failed request to the error kinds
 * the screens tell apart.
 */
package o

import app.BreachAlertSource
import app.BreachCache
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.MonitoredItemsRequestCache
import com.telteno.idp.domain.model.ScanItemsRequestCache
import org.koin.java.KoinJavaComponent

/**
 * The breach repository UnseenBreachChecker and the breach list read, built per lookup by
 * RecoveryCreatedFactory over the unseen-breach source; the IdP request caches, the breach cache
 * and the breach-update source are the koin singletons.
 */
class RecoveryCreated(override val source: MainThreadExecutor) : BreachRepository {

    // Looked up on first use, so building this repository needs only the unseen-breach source.
    private val items: MonitoredItemsRequestCache by lazy { KoinJavaComponent.get(MonitoredItemsRequestCache::class.java) }
    private val scans: ScanItemsRequestCache by lazy { KoinJavaComponent.get(ScanItemsRequestCache::class.java) }
    private val seen: BreachCache<String, List<Breach>> by lazy { KoinJavaComponent.get(BreachCache::class.java) }
    private val alerts: BreachAlertSource by lazy { KoinJavaComponent.get(BreachAlertSource::class.java) }

    /** The monitored items (cached list) and a fresh scan of their breaches. */
    override suspend fun sync(): AccessResult<BreachSync> {
        // A failed item request returns before scans.get is called, so the scan is not awaited.
        val listed = items.get().await()
        if (listed !is Result2.Success) return accessError(listed)
        val scanned = scans.get().await()
        if (scanned !is Result2.Success) return accessError(scanned)
        return AccessResult.Success(breachSync(listed.value, scanned.value))
    }

    /**
     * Lists the items again when [force]d, when no breaches were kept yet, or when the backend
     * reports breaches newer than the kept ones; [notify] keeps the breaches read as the seen ones
     * that the next update check dates from.
     */
    override suspend fun refresh(force: Boolean, notify: Boolean): AccessResult<BreachSync> {
        // The conditions are checked left to right, so fetchBreachUpdates runs only when not
        // forced and some breaches are kept. Any result other than Success(false) counts as newer
        // breaches, including a failure. For example, kept breaches with Success(false) leave the
        // cached items in place.
        if (force || seen.breachList().flatten().isEmpty() || alerts.fetchBreachUpdates() != Result2.Success(false)) {
            items.invalidate()
        }
        val result = sync()
        // An error result leaves the seen map as it was.
        if (notify && result is AccessResult.Success) {
            // Each ref maps to its own list; two breaches on ref "a" give "a" → [both].
            val byRef = result.data.breaches.map { it.breach }.groupBy { it.ref }
            // Clearing and refilling under the map's lock means code that also locks it never sees
            // the map half replaced.
            synchronized(seen.map) {
                seen.map.clear()
                seen.map.putAll(byRef)
            }
        }
        return result
    }

    /** Pairs each breach with its monitored item and the other items it involves; breaches of unknown items are left out. */
    private fun breachSync(limited: LimitedItems, breaches: List<Breach>): BreachSync {
        val byRef = limited.items
        // Involved refs with no item are dropped the same way, and a null refs_involved gives an
        // empty list. For example, a breach on known "x" involving "y" and an unknown "z" yields
        // an entry for x with only y.
        val entries = breaches.mapNotNull { breach ->
            byRef[breach.ref]?.let { item ->
                BreachSync.Entry(item, breach.refs_involved.orEmpty().mapNotNull { byRef[it.ref] }, breach)
            }
        }
        // The single email item is passed on only when exactly one item exists, as in the cached summary.
        val single = if (limited.count == 1) limited.emails.values.firstOrNull() else null
        // The count and the remaining allowance come straight from the listed items and their
        // pii_limits.
        return BreachSync(entries, limited.count, limited.pii_limits.getRemainingAllowance(), single)
    }

}

/** The IdP repositories' error for a failed call: unreachable backend → Kind1; refused licence (401) → Kind2A, licence without the feature → Kind2B, other refusals (403) → Kind2C; else a server error. */
internal fun accessError(result: Result2<*>): AccessResult.Error = when (result) {
    is Result2.Failure.Network -> AccessResult.Error.Kind1
    is Result2.Failure.Http.Unauthorized -> AccessResult.Error.Kind2.Kind2A
    is Result2.Failure.Http.LicenseNoFeature -> AccessResult.Error.Kind2.Kind2B
    is Result2.Failure.Http.Forbidden -> AccessResult.Error.Kind2.Kind2C
    else -> AccessResult.Error()
}
