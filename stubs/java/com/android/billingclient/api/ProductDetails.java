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

    public String getProductId() { return json.optString("productId"); }

    public String getProductType() { return json.optString("type"); }

    /** The one-time offer's token, or null for a product without a one-time offer (a subscription). */
    String oneTimeOfferToken() {
        JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
        return offer == null ? null : offer.optString("offerToken");
    }

    @Override
    public String toString() { return "ProductDetails{jsonString='" + jsonString + "'}"; }
}
