/*
 * Runs one purchase-sync pass while holding the manager's mutex, chosen with a non-blocking
 * tryLock. If the lock is free, a null or empty list reports NoPurchases, and any other list goes
 * to handlePurchases with the source result.
 */
package com.telteno.billing

import o.BillingResult
import o.PurchaseEvent
import o.Purchase

internal class PurchaseSyncCoroutine(
    private val manager: IabManager,
    private val purchases: List<Purchase>?,
    private val source: BillingResult,
) {
    suspend fun run() {
        // The lock is only tried, never waited on, so an active pass is not blocked behind.
        if (IabManager.mutex(manager).tryLock()) {
            try {
                if (purchases.isNullOrEmpty()) {
                    manager.purchaseEvent.offer(PurchaseEvent.NoPurchases)
                } else {
                    IabManager.handlePurchases(manager, source, purchases)
                }
            } finally {
                // The unlock sits in finally, so the mutex is released even when handlePurchases
                // throws.
                IabManager.mutex(manager).unlock()
            }
        } else {
            // The lock is already held.
            IabManager.acquireLock(manager)
        }
    }
}
