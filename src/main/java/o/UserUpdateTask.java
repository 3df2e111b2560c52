/*
 * Callable that sets or clears the user metadata on the pipeline core when called, and always
 * returns null.
 */
package o;

import android.util.Log;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the "user" object carried by later pipeline events; a null object removes it.
 */
final class UserUpdateTask implements Callable<Object> {
    private final PipelineCore core;
    private final JSONObject user;

    UserUpdateTask(PipelineCore core, JSONObject user) {
        this.core = core;
        this.user = user;
    }

    @Override
    public Object call() {
        // A null user removes the key from the metadata directly rather than writing a JSON null.
        if (user == null) {
            core.metadata.remove("user");
            return null;
        }
        try {
            // updateMetadata gets a one-key object holding only the user.
            core.updateMetadata(new JSONObject().put("user", user));
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return null;
    }
}
