package com.telteno.billing

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import o.BillingResult
import o.PurchasesResponseListener
import o.Purchase

/**
 * Bridges the purchases query callback into a suspended coroutine, resuming it once with the
 * result and purchase list.
 */
internal class PurchasesResponseContinuation(
    private val continuation: Continuation<IabManager.PurchasesResult>,
) : PurchasesResponseListener {
    override fun read(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        continuation.resume(IabManager.PurchasesResult(billingResult, purchases))
    }
}
