/*
 * Bridges the product-details callback to a coroutine. It resumes the waiting continuation with
 * the billing result and the returned list, packed into one ProductDetailsResult.
 */
package com.telteno.billing

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

internal class ProductDetailsResponseContinuation(
    private val continuation: Continuation<ProductDetailsResult>,
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>,
    ) {
        // Both callback values are wrapped together, so the caller can check the response code
        // before using the list.
        continuation.resume(ProductDetailsResult(billingResult, productDetailsList))
    }
}
