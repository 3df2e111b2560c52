/*
 * Builds the JSON of a purchase event when the object is constructed, and records whether the
 * product id, type and currency were all given. amount is a primitive long, so it is always
 * written and never makes the purchase incomplete.
 */
package com.telteno.upstream;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as reported to the analytics pipeline: product id, type, amount and currency; complete
 * when none of them is missing.
 */
public final class PurchaseData {
    public final JSONObject json = new JSONObject();
    public final boolean complete;

    public PurchaseData(String productId, String type, long amount, String currency) {
        this.complete = productId != null && type != null && currency != null;
        try {
            // JSONObject.put with a null value removes the key, so a missing part is left out of
            // the JSON instead of being written as null.
            json.put("product_id", productId);
            json.put("type", type);
            json.put("amount", amount);
            json.put("currency", currency);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
    }
}
