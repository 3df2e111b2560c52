/*
 * A Callable that builds a JSON description of the client and hands it to a MetadataCallback. The
 * description holds the source, a fixed format tag, tenant ids, the brand key and nested
 * application info. The constructor builds a new ClientConfig from the one passed in, and call
 * reads its fields when the task runs. call reports its result only through the callback and
 * returns null.
 */
package o;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

final class ClientMetadataTask implements Callable<Object> {
    private final ClientConfig params;
    private final MetadataCallback callback;
    private final Context context;

    public ClientMetadataTask(MetadataCallback callback, Context context, ClientConfig params) {
        this.callback = callback;
        this.context = context;
        this.params = new ClientConfig(params);
    }

    @Override
    public final Object call() throws Exception {
        String source = this.params.source;
        String tenantId = this.params.tenantId;
        // The config's language field becomes the language key inside the nested application
        // object, not a top-level key.
        String namespace = this.params.language;
        String branding = this.params.brandKey;
        String tenant = this.params.baseTenantId;
        try {
            JSONObject metadata = new JSONObject();
            metadata.put("source", source);
            // The format is a fixed literal, the same for every config.
            metadata.put("format", "base-v2-client");
            metadata.put("tenant_id", tenantId);
            metadata.put("base_tenant_id", tenant);
            metadata.put("brand_key", branding);
            metadata.put("application", buildApplicationInfo(this.context, namespace));
            this.callback.onMetadata(metadata);
        } catch (JSONException exception) {
            Log.getStackTraceString(exception);
        }
        return null;
    }

    /**
     * A null context yields only the language key. If the package is not found, name, version and
     * package_name are skipped, but language is still added.
     */
    private static JSONObject buildApplicationInfo(Context context, String lang) throws JSONException {
        JSONObject object = new JSONObject();
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                PackageInfo info = manager.getPackageInfo(packageName, 0);
                // The name is the display label the PackageManager resolves for the application
                // info.
                object.put("name", context.getPackageManager().getApplicationLabel(info.applicationInfo));
                object.put("version", info.versionName);
                object.put("package_name", packageName);
            } catch (PackageManager.NameNotFoundException exception) {
                Log.getStackTraceString(exception);
            }
        }
        object.put("language", lang);
        return object;
    }
}
