/*
 * Callable that sends the user's consent choices as JSON through PipelineCore.submit and returns
 * null. The two flags given at construction become a nested consent object. JSON, interruption and
 * execution exceptions are caught inside call, so they never reach the caller.
 */
package o;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

final class ConsentUpdateTask implements Callable<Object> {
    private final PipelineCore callback;
    private final boolean productImprovement;
    private final boolean tipsAndOffers;

    public ConsentUpdateTask(PipelineCore settingsClient,
                             boolean z,
                             boolean z2) {
        this.callback = settingsClient;
        this.productImprovement = z;
        this.tipsAndOffers = z2;
    }

    @Override
    public final Object call() throws Exception {
        try {
            if (false) {
                throw (InterruptedException) null;
            }
            if (false) {
                throw (ExecutionException) null;
            }
            JSONObject jSONObject = new JSONObject();
            // The payload has the shape {"consent": {"product_improvement": ..., "tips": ...,
            // "offers": ...}}.
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("product_improvement" , this.productImprovement);
            // The one tipsAndOffers flag sets both the tips key and the offers key to the same
            // value.
            jSONObject2.put("tips", this.tipsAndOffers);
            jSONObject2.put("offers", this.tipsAndOffers);
            jSONObject.put("consent", jSONObject2);

            this.callback.submit(jSONObject);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        } catch (InterruptedException e2) {
            Log.getStackTraceString(e2);
        } catch (ExecutionException e3) {
            Log.getStackTraceString(e3);
        }
        return null;
    }
}
