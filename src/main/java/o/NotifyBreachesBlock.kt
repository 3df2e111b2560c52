/*
 * Shows notification counts from the cached item summary, then refreshes breaches and, by outcome,
 * publishes the refreshed list and checks settings or falls back to VerifyRequest.read. Every
 * branch calls progressTracker.finish(scope) once, and every path except a settings error or a
 * false settings result ends in write.read().
 */
package o

import kotlinx.coroutines.CoroutineScope

class NotifyBreachesBlock(private val write: VerifyRequest, private val scope: CoroutineScope) {
    suspend fun run() {
        val cachedItemData = write.loadSummary()
        val count = cachedItemData?.itemsCount
        val remainingAllowance = cachedItemData?.remainingAllowance
        // A null summary passes a null count, which hides the notification and leaves
        // breachesState alone.
        write.updateNotification(count, remainingAllowance, cachedItemData?.theOnlyEmailItem)
        // Null when the application context is not a SessionProvider; the awaits below are then
        // skipped.
        val sessionProvider: SessionProvider? = write.application.applicationContext as? SessionProvider
        when (val r = write.breachRepository.refresh(true, true)) {
            is AccessResult.Success -> {
                if (r.data.breaches.isNotEmpty()) {
                    val items = r.data.breaches.map { item ->
                        BreachItem(item.name, item.kind, item.breach, breachPurchaseData(item.breach))
                    }
                    write.breachesState.value = VerifyRequest.BreachesState.breachesGotten(items)
                    // If the refreshed count is 0, this replaces the list just set with Pending or
                    // Exhausted.
                    write.updateNotification(r.data.count, r.data.remainingAllowance, r.data.item)
                    sessionProvider?.read(false)?.await()
                    when (val r = write.settingsRepository.check()) {
                        is AccessResult.Success -> {
                            progressTracker.finish(scope)
                            if (r.data)
                                write.read()
                        }
                        is AccessResult.Error -> {
                            progressTracker.finish(scope)
                            // Uses the cached count and allowance from the start, not the
                            // refreshed ones, and passes the refreshed items, which only a Found
                            // state uses.
                            write.updateBreachesState(r, items, count, remainingAllowance)
                        }
                    }
                } else {
                    progressTracker.finish(scope)
                    sessionProvider?.read(false)?.await()
                    write.read()
                    return
                }
            }
            else -> {
                progressTracker.finish(scope)
                sessionProvider?.read(false)?.await()
                write.read()
            }
        }
    }
}
