/*
 * Receives a finished metadata JSON object and may throw JSONException while handling it.
 */
package o;

import org.json.JSONException;
import org.json.JSONObject;

interface MetadataCallback {
    void onMetadata(JSONObject metadata) throws JSONException;
}
