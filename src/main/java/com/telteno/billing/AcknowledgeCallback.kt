/*
 * Adapts the billing client's acknowledge callback into a suspended Continuation. On success it
 * logs the purchase and resumes the caller with the result.
 */
package com.telteno.billing

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import o.AppLog as Logger
import com.android.billingclient.api.Purchase

internal class AcknowledgeCallback(
    private val purchase: Purchase,
    private val continuation: Continuation<BillingResult>,
) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // A response code other than 0 is a failure.
        if (billingResult.responseCode != 0) {
            // The response code and debug message are carried into the exception. On this path the
            // continuation is not resumed.
            throw IabBillingClientException(billingResult.responseCode, billingResult.debugMessage)
        }
        Logger.d("IabManager", "Purchase acknowledged: $purchase")
        // The continuation is resumed only after a zero code, so the caller receives the
        // successful BillingResult.
        continuation.resume(billingResult)
    }
}
