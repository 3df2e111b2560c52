// Stand-in for the Google Play Billing library (com.android.billingclient:billing 5, not served on Maven Central) and the Play Store billing service behind it.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Play Billing's Purchase, read from the purchase JSON as the library reads it. */
public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    /**
     * Only the fields below are read here, while Play Billing's Purchase also gives the order id,
     * purchase time, quantity and auto-renewing flag.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() { return originalJson; }

    public String getSignature() { return signature; }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) products.add(ids.optString(i));
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    /** PENDING (2) when the stored state is 4, else PURCHASED (1). */
    public int getPurchaseState() { return json.optInt("purchaseState", 1) != 4 ? 1 : 2; }

    public boolean isAcknowledged() { return json.optBoolean("acknowledged", true); }

    public String getPurchaseToken() { return json.optString("token", json.optString("purchaseToken")); }

    public AccountIdentifiers getAccountIdentifiers() {
        String accountId = json.optString("obfuscatedAccountId");
        String profileId = json.optString("obfuscatedProfileId");
        if (accountId == null && profileId == null) return null;
        return new AccountIdentifiers(accountId, profileId);
    }

    @Override
    public String toString() { return "Purchase. Json: " + originalJson; }
}
