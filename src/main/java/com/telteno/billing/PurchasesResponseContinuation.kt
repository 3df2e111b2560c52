/*
 * Bridges the query-purchases callback to a coroutine. It resumes the suspended caller with the
 * billing result and the purchase list, as one IabManager.PurchaseResult.
 */
package com.telteno.billing

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.Purchase
import com.telteno.billing.IabManager.PurchaseResult as PurchasesResult

internal class PurchasesResponseContinuation(
    private val continuation: Continuation<PurchasesResult>,
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        // Each callback resumes the continuation with both values, leaving any checks on the
        // response code to the caller.
        continuation.resume(PurchasesResult(billingResult, purchases))
    }
}
