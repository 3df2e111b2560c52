/*
 * Wraps a single JSON object as an analytics event. The two-argument constructor builds a new
 * event from a copy of its input. It stamps a creation time and a random id, then fills gaps from
 * an optional second object. The one-argument constructor adopts a stored object as it is. isValid
 * walks the required key tree from the top and returns false at the first missing key.
 * getProductImprovementConsent reads the same consent subtree that isValid requires, and both
 * readers only query the object, so calls in any order leave it unchanged.
 */
package o;

import android.util.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event backed by one JSON object; isValid decides whether it may leave the pending
 * list and be batched.
 */
final class PipelineEvent {
    /**
     * Every member reads this object. The reference is fixed, but package code can still change
     * its contents.
     */
    final JSONObject json;

    public PipelineEvent(JSONObject json2, JSONObject json3) throws JSONException {
        // Copies json2 through its string form, so later writes here leave the caller's object
        // untouched.
        this.json = new JSONObject(json2.toString());
        // The time object is built after the copy, so put replaces any time value json2 carried.
        // create_timestamp is in milliseconds since the epoch.
        JSONObject time = new JSONObject();
        time.put("create_timestamp", System.currentTimeMillis());
        this.json.put("time", time);
        // A fresh random id per construction, so two events built from the same input never share
        // an event_id.
        this.json.put("event_id", UUID.randomUUID().toString());
        // json3 is copied through its string form before the merge as well, so the merge cannot
        // touch the caller's object. A null json3 skips the step.
        if (json3 != null) {
            // Adds the keys of json3 that the event does not have yet
            JsonUtils.merge(new JSONObject(json3.toString()), this.json, false);
        }
    }

    /**
     * Wraps the object as is, without a copy or timestamp; used when restoring stored events,
     * which already carry both.
     */
    public PipelineEvent(JSONObject jSONObject) {
        // The caller's object is shared, so later writes on either side are seen by both. Nothing
        // is checked here; a stored object with missing keys only shows up when isValid returns
        // false.
        this.json = jSONObject;
    }

    @Override
    public final String toString() {
        // Serialises the whole event, including the time and event_id added by the other
        // constructor.
        return this.json.toString();
    }

    /**
     * Every required key must be present, but only presence is checked, not type or value; a
     * nested value of the wrong type raises JSONException and yields false.
     */
    public final boolean isValid() {
        // The checks stop at the first missing key. For example, an event with every key except
        // device.model fails at the model check, and language is never looked at.
        try {
            if (!this.json.has("event_id")) {
                return false;
            }
            if (!this.json.has("source")) {
                return false;
            }
            if (!this.json.has("format")) {
                return false;
            }
            if (!this.json.has("tenant_id")) {
                return false;
            }
            if (!this.json.has("type")) {
                return false;
            }
            if (!this.json.has("time")) {
                return false;
            }
            if (!this.json.getJSONObject("time").has("create_timestamp")) {
                return false;
            }
            if (!this.json.has("consent")) {
                return false;
            }
            // A consent of {"product_improvement": false} still passes, because only the presence
            // of the key counts here.
            JSONObject jSONObject = this.json.getJSONObject("consent");
            // Consent counts when product_improvement is present with any value, or when
            // force_send is true.
            if (!(jSONObject.has("product_improvement") || jSONObject.optBoolean("force_send", false))) {
                return false;
            }
            if (!this.json.has("application")) {
                return false;
            }
            JSONObject jSONObject2 = this.json.getJSONObject("application");
            if (!jSONObject2.has("name")) {
                return false;
            }
            if (!jSONObject2.has("version")) {
                return false;
            }
            if (!jSONObject2.has("package_name")) {
                return false;
            }
            if (!this.json.has("device")) {
                return false;
            }
            JSONObject jSONObject3 = this.json.getJSONObject("device");
            if (!jSONObject3.has("device_id")) {
                return false;
            }
            if (!jSONObject3.has("manufacturer")) {
                return false;
            }
            if (!jSONObject3.has("model")) {
                return false;
            }
            if (!jSONObject3.has("language")) {
                return false;
            }
            if (!jSONObject3.has("display_resolution")) {
                return false;
            }
            if (!jSONObject3.has("operating_system")) {
                return false;
            }
            JSONObject jSONObject4 = jSONObject3.getJSONObject("operating_system");
            if (!jSONObject4.has("kind")) {
                return false;
            }
            if (!jSONObject4.has("version")) {
                return false;
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Returns TRUE when force_send is set, otherwise the stored product_improvement flag, and null
     * when neither is present or the value is not a boolean.
     */
    public final Boolean getProductImprovementConsent() {
        // force_send is read first, so it overrides a stored refusal: {"force_send": true,
        // "product_improvement": false} gives TRUE.
        try {
            if (this.json.has("consent")) {
                JSONObject jSONObject = this.json.getJSONObject("consent");
                if (jSONObject.optBoolean("force_send", false)) {
                    return Boolean.TRUE;
                }
                if (jSONObject.has("product_improvement")) {
                    return jSONObject.getBoolean("product_improvement");
                }
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return null;
    }
}
