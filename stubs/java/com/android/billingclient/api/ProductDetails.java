// Stand-in for the Google Play Billing library (com.android.billingclient:billing 5, not served on Maven Central) and the Play Store billing service behind it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Play Billing's ProductDetails, read from the product JSON. */
public final class ProductDetails {
    private final String jsonString;
    private final JSONObject json;

    ProductDetails(String jsonString) throws JSONException {
        this.jsonString = jsonString;
        this.json = new JSONObject(jsonString);
    }

    /**
     * This stub lacks getName and getSubscriptionOfferDetails, which Play Billing's ProductDetails
     * has, so no subscription offer or price can be read.
     */
    public String getProductId() { return json.optString("productId"); }

    public String getProductType() { return json.optString("type"); }

    public String getTitle() { return json.optString("title"); }

    public String getDescription() { return json.optString("description"); }

    /** The one-time offer (price), or null for a product without one. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
        return offer == null ? null : new OneTimePurchaseOfferDetails(offer);
    }

    /** Stand-in for the one-time offer's price as the store formats it. */
    public static final class OneTimePurchaseOfferDetails {
        private final JSONObject offer;

        OneTimePurchaseOfferDetails(JSONObject offer) { this.offer = offer; }

        public String getFormattedPrice() { return offer.optString("formattedPrice"); }

        public long getPriceAmountMicros() { return offer.optLong("priceAmountMicros"); }

        public String getPriceCurrencyCode() { return offer.optString("priceCurrencyCode"); }
    }

    /** The one-time offer's token, or null for a product without a one-time offer (a subscription). */
    String oneTimeOfferToken() {
        JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
        return offer == null ? null : offer.optString("offerToken");
    }

    @Override
    public String toString() { return "ProductDetails{jsonString='" + jsonString + "'}"; }
}
