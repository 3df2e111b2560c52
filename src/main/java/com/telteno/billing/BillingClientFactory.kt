/*
 * Builds the BillingClient as a three-argument function object. Only the purchase-update listener
 * is wired into the builder.
 */
package com.telteno.billing

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener as ConnectionListener
import com.android.billingclient.api.PurchasesUpdatedListener

internal object BillingClientFactory : Function3<Context, PurchasesUpdatedListener, ConnectionListener, BillingClient> {
    override fun invoke(
        context: Context,
        purchasesListener: PurchasesUpdatedListener,
        connectionListener: ConnectionListener,
    ): BillingClient {
        // The application context is passed in place of the given one, so the client holds the
        // long-lived context.
        val applicationContext = context.applicationContext
        val clientBuilder = BillingClient.newBuilder(applicationContext)
        // The updates listener receives purchase changes, and pending purchases are enabled before
        // build.
        return clientBuilder.setListener(purchasesListener)
            .enablePendingPurchases()
            .build()
    }
}
