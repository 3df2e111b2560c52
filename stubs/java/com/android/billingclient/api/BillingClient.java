// Stand-in for the Google Play Billing library (com.android.billingclient:billing 5, not served on Maven Central) and the Play Store billing service behind it.
// There is no Play Store here: the connection answers BILLING_UNAVAILABLE, queries answer no
// products and no purchases, and a purchase flow answers BILLING_UNAVAILABLE. Only a test's own
// call to BillingStandIn can make it connect, list products or report a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Play Billing's BillingClient, answering as a device without a Play Store. */
public final class BillingClient {
    static final int OK = 0;
    static final int SERVICE_DISCONNECTED = -1;
    static final int BILLING_UNAVAILABLE = 3;

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        BillingStandIn.lastListener = listener;
        BillingStandIn.clientsBuilt++;
    }

    /**
     * The context is ignored here, though Play Billing's client binds the Play Store service
     * through it.
     */
    public static Builder newBuilder(Context context) { return new Builder(); }

    /** Answers on the main thread, as the service does: BILLING_UNAVAILABLE unless a test accepted. */
    public void startConnection(BillingClientStateListener stateListener) {
        BillingStandIn.lastClient = this;
        BillingStandIn.lastStateListener = stateListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            int code = BillingStandIn.setupResponseCode;
            ready = code == OK;
            stateListener.onBillingSetupFinished(result(code, ready ? "" : "Billing service unavailable on device."));
        });
    }

    public boolean isReady() { return ready; }

    /**
     * Any feature name answers OK once connected, unlike Play Billing, which answers
     * FEATURE_NOT_SUPPORTED where the device lacks the feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(ready ? OK : SERVICE_DISCONNECTED, "");
    }

    /**
     * This and the query, acknowledge and consume methods below call their listener at once on the
     * caller's thread, while Play Billing answers later, on the main thread.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            listener.onProductDetailsResponse(disconnected(), Collections.emptyList());
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : BillingStandIn.products) {
                if (details.getProductId().equals(product.productId)
                        && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        listener.onProductDetailsResponse(result(OK, ""), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            listener.onQueryPurchasesResponse(disconnected(), Collections.emptyList());
            return;
        }
        List<Purchase> found = new ArrayList<>();
        for (BillingStandIn.OwnedPurchase owned : BillingStandIn.purchases) {
            if (owned.productType.equals(params.productType)) found.add(owned.purchase);
        }
        listener.onQueryPurchasesResponse(result(OK, ""), found);
    }

    /** No Play Store to show a purchase screen: the flow answers BILLING_UNAVAILABLE unless a test set its answer. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = ready ? BillingStandIn.purchaseFlowResponseCode : BILLING_UNAVAILABLE;
        return result(code, code == OK ? "" : "Billing service unavailable on device.");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            listener.onAcknowledgePurchaseResponse(disconnected());
            return;
        }
        BillingStandIn.acknowledged.add(params.purchaseToken);
        listener.onAcknowledgePurchaseResponse(result(OK, ""));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        if (!ready) {
            listener.onConsumeResponse(disconnected(), params.purchaseToken);
            return;
        }
        BillingStandIn.consumed.add(params.purchaseToken);
        listener.onConsumeResponse(result(OK, ""), params.purchaseToken);
    }

    public void endConnection() { ready = false; }

    /** The service dropped the connection: answers on the main thread, as the service does. */
    void dropConnection() {
        ready = false;
        BillingClientStateListener stateListener = BillingStandIn.lastStateListener;
        new Handler(Looper.getMainLooper()).post(stateListener::onBillingServiceDisconnected);
    }

    private static BillingResult disconnected() { return result(SERVICE_DISCONNECTED, "Service connection is disconnected."); }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        /**
         * Does nothing here, while Play Billing's build() throws IllegalArgumentException if this
         * was never called.
         */
        public Builder enablePendingPurchases() { return this; }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }
}
