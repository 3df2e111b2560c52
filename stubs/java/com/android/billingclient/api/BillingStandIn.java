// Stand-in for the Google Play Billing library (com.android.billingclient:billing 5, not served on Maven Central) and the Play Store billing service behind it.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;

/**
 * Test hook of the billing stand-in. Nothing in the app calls it: only a test's own call makes the
 * stand-in connect, list products or report a purchase; reset() restores the unpaid answers.
 */
public final class BillingStandIn {
    static volatile int setupResponseCode = BillingClient.BILLING_UNAVAILABLE;
    static volatile PurchasesUpdatedListener lastListener;
    static volatile BillingClient lastClient;
    static volatile BillingClientStateListener lastStateListener;
    static volatile int clientsBuilt;
    static volatile int purchaseFlowResponseCode = BillingClient.BILLING_UNAVAILABLE;
    static final List<ProductDetails> products = new CopyOnWriteArrayList<>();
    static final List<OwnedPurchase> purchases = new CopyOnWriteArrayList<>();
    static final List<String> acknowledged = new CopyOnWriteArrayList<>();
    static final List<String> consumed = new CopyOnWriteArrayList<>();

    private BillingStandIn() {}

    /** Makes the next connection succeed, as on a device with a Play Store. */
    public static void acceptConnectionForTest() { setupResponseCode = BillingClient.OK; }

    /** Sets what launching a purchase flow answers on a connected client (OK, USER_CANCELED = 1, ...). */
    public static void answerPurchaseFlowForTest(int responseCode) { purchaseFlowResponseCode = responseCode; }

    /** Lists a product in the store; json as the Play Store sends it (productId, type, ...). */
    public static ProductDetails addProductForTest(String json) throws JSONException {
        ProductDetails details = new ProductDetails(json);
        products.add(details);
        return details;
    }

    /** Makes a purchase of the given type ("inapp"/"subs") show up in purchase queries. */
    public static void addOwnedPurchaseForTest(String productType, Purchase purchase) {
        purchases.add(new OwnedPurchase(productType, purchase));
    }

    /** Reports a finished purchase to the last client's purchases listener. */
    public static void reportPurchaseForTest(Purchase purchase) {
        lastListener.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.OK).build(),
                Collections.singletonList(purchase));
    }

    /** The Play Store service drops the last client's connection. */
    public static void dropConnectionForTest() { lastClient.dropConnection(); }

    /** How many clients the app has built since the last reset. */
    public static int clientsBuilt() { return clientsBuilt; }

    public static List<String> acknowledgedTokens() { return acknowledged; }

    public static List<String> consumedTokens() { return consumed; }

    public static void reset() {
        setupResponseCode = BillingClient.BILLING_UNAVAILABLE;
        lastListener = null;
        lastClient = null;
        lastStateListener = null;
        clientsBuilt = 0;
        purchaseFlowResponseCode = BillingClient.BILLING_UNAVAILABLE;
        products.clear();
        purchases.clear();
        acknowledged.clear();
        consumed.clear();
    }

    static final class OwnedPurchase {
        final String productType;
        final Purchase purchase;

        OwnedPurchase(String productType, Purchase purchase) {
            this.productType = productType;
            this.purchase = purchase;
        }
    }
}
