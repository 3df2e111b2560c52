package o;

import android.content.Context;

import com.telteno.key.R;

import java.util.concurrent.Callable;

/**
 * Pipeline startup step: builds the dispatcher, which restores the queue saved in the store, and
 * points it at the upload endpoint (the analytics_upload_url resource unless one was set).
 */
final class LoadStateTask implements Callable<Object> {
    private final PipelineCore core;
    private final KeyValueStore store;
    private final Context context;

    LoadStateTask(PipelineCore core, KeyValueStore store, Context context) {
        this.core = core;
        this.store = store;
        this.context = context;
    }

    @Override
    public Object call() {
        // The state is loaded once per process.
        if (core.dispatcher != null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        core.dispatcher = new EventDispatcher(store, PipelineCore.SDK_VERSION, new NetworkChangeReceiver(appContext));
        if (core.endpoint == null) {
            core.endpoint = appContext.getString(R.string.analytics_upload_url);
        }
        core.applyEndpoint();
        core.flush();
        return null;
    }
}
