/*
 * Pairs a billing result with the product details returned alongside it.
 */
package com.telteno.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

internal data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: List<ProductDetails>,
)
