/*
 * Turns the outcome of a purchase flow into updates of IabManager's observable state: the pending
 * flag, the purchase result and the handled-purchase flag. With response code 0 and a non-null
 * list, each purchase goes through handlePurchase in order and the resulting states are combined.
 * Code 1 and any other code only set the result and clear the pending flag. An IOException or
 * IabException sets the result to Error.
 */
package com.telteno.billing

import com.telteno.billing.IabManager.PurchaseState
import com.telteno.billing.IabManager.PurchaseState.ERROR
import com.telteno.billing.IabManager.PurchaseState.HANDLED
import com.telteno.billing.IabManager.PurchaseState.PENDING
import java.io.IOException
import kotlinx.coroutines.runBlocking
import common.Logger
import common.Purchase
import common.PurchaseResponse
import common.PurchaseResult

private const val TAG = "IabManager"

internal suspend fun IabManager.updatePurchases(purchases: List<Purchase>?, response: PurchaseResponse) {
    Logger.log(TAG, "entering purchase update coroutine scope")

    purchases.orEmpty().forEach { purchase -> Logger.log(TAG, "purchase: $purchase") }

    try {
        when {
            // Code 0 with a null list does not match here and falls to the else branch. For
            // example, states [HANDLED, PENDING] set pending true, Success and hasHandledPurchase
            // true.
            response.responseCode == 0 && purchases != null ->
                //BillingResponseCode.OK
                purchases
                    .also { Logger.log(TAG, "BillingClient.BillingResponseCode.OK") }
                    .fold(mutableListOf<PurchaseState>()) { acc, purchase ->
                        acc.add(runBlocking { handlePurchase(purchase) }); acc
                    }.let { purchaseStates ->

                        this.isPurchasePending.value = purchaseStates.any { it == PENDING }
                        when {
                            // A single ERROR fails the whole batch, yet [HANDLED, ERROR] still
                            // sets hasHandledPurchase below.
                            purchaseStates.any { it == ERROR } -> this.purchaseResult.value = PurchaseResult.Failure.Error
                            else -> this.purchaseResult.value = PurchaseResult.Success
                        }

                        // This flag is only ever set to true here, never reset.
                        if (purchaseStates.any { it == HANDLED }) {
                            this.hasHandledPurchase.value = true
                        }
                        // If this call throws one of the caught exceptions, the catch below
                        // overwrites the Success already stored.
                        purchaseUpdater.update(purchases)
                    }
            response.responseCode == 1 -> {
                //BillingResponseCode.USER_CANCELED
                Logger.log(TAG, "Purchase was cancelled by user")
                this.isPurchasePending.value = false
                // A user cancel is reported as Success, not as a failure.
                this.purchaseResult.value = PurchaseResult.Success
            }
            else -> {
                // any other response code
                Logger.log(TAG, "else - responseCode: ${response.responseCode}")
                this.purchaseResult.value = PurchaseResult.ResponseMapper.fromResponseCode(response.responseCode)
                this.isPurchasePending.value = false
            }
        }
    } catch (ioException: IOException) {
        Logger.logError(TAG, "purchase update network failure", ioException)
        // Only the result changes here, so isPurchasePending keeps whatever value it had before
        // the exception.
        this.purchaseResult.value = PurchaseResult.Failure.Error
    } catch (iabException: IabException) {
        Logger.logError(TAG, "purchase update failed", iabException)
        this.purchaseResult.value = PurchaseResult.Failure.Error
    }
}
