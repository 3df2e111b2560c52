/*
 * Holder of one JSON object; the reference is final, but the object stays mutable.
 */
package o;

import org.json.JSONObject;

/**
 * User details for the analytics pipeline; sent as the "user" object of the events that follow.
 */
public final class TrackingResult {
    public final JSONObject json;

    public TrackingResult(JSONObject json) {
        this.json = json;
    }
}
