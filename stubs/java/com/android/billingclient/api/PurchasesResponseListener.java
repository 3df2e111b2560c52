// Stand-in for the Google Play Billing library (com.android.billingclient:billing 5, not served on Maven Central) and the Play Store billing service behind it.
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's purchases query callback. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
