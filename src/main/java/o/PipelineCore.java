/*
 * Keeps analytics state that sendRequest and enqueue change through runnables on one executor. An
 * event enters the waiting list through enqueue, built with the current metadata. Waiting events
 * move to the dispatcher's pending list in flush, which drops refused-consent events, saves and
 * schedules an upload. Metadata updates from the client config callback, consent and StartupTask
 * are merged into the shared metadata and filled into waiting and pending events. Until a
 * dispatcher is assigned, endpoint settings and events are only stored.
 */
package o;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of the analytics pipeline behind PipelineHelper: context, store, consent, client config,
 * the metadata merged into every event and the dispatcher that batches and uploads events. Its
 * state is only touched on the single-thread executor.
 */
final class PipelineCore implements MetadataCallback {
    /** Client SDK version sent in the upload User-Agent. */
    static final String SDK_VERSION = "1.0";

    /**
     * One thread runs submitted runnables in submission order, so a sendRequest followed by an
     * enqueue applies the endpoint before the event is flushed.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    Context context;
    KeyValueStore store;
    boolean consentGiven;
    boolean tipsAndOffers;
    final ClientConfig clientConfig = new ClientConfig(null, null, null);
    /** Client, device, consent and user keys; each event gets the ones it lacks. */
    final JSONObject metadata = new JSONObject();
    /**
     * Null until assigned; while null, every method below skips dispatcher work and events stay in
     * waiting.
     */
    EventDispatcher dispatcher;
    /**
     * Kept by sendRequest so applyEndpoint can copy them onto the dispatcher.
     */
    String endpoint;
    HashMap<String, String> headers;
    SSLSocketFactory socketFactory;
    /** Events logged before the dispatcher exists. */
    private final LinkedList<PipelineEvent> waiting = new LinkedList<>();

    /**
     * Sets the upload endpoint; the two header maps are sent with every upload, the second one
     * overriding the first.
     */
    void sendRequest(final String endpoint, final HashMap<String, String> headers, final HashMap<String, String> extraHeaders, final SSLSocketFactory socketFactory) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // A fresh map copies the callers' entries, and a null map adds nothing.
                HashMap<String, String> all = new HashMap<>();
                if (headers != null)
                    all.putAll(headers);
                if (extraHeaders != null)
                    all.putAll(extraHeaders);
                PipelineCore.this.endpoint = endpoint;
                PipelineCore.this.headers = all;
                PipelineCore.this.socketFactory = socketFactory;
                // Called inside the runnable so it reads the fields just set.
                applyEndpoint();
            }
        });
    }

    void applyEndpoint() {
        // Returns early; the stored endpoint fields stay for a later call.
        if (dispatcher == null)
            return;
        URL url = null;
        try {
            // A null or malformed endpoint leaves url null, and that null is still written to the
            // dispatcher.
            url = endpoint == null ? null : new URL(endpoint);
        } catch (MalformedURLException e) {
            Log.getStackTraceString(e);
        }
        // Same monitor as flush and updateMetadata, so the three fields change together relative
        // to their pending-list work.
        synchronized (dispatcher) {
            dispatcher.endpointUrl = url;
            dispatcher.headers = headers;
            dispatcher.socketFactory = socketFactory;
        }
        dispatcher.scheduleUpload(false);
    }

    /** Builds the event from the JSON and the metadata known so far and queues it for upload. */
    void enqueue(final JSONObject json) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // If building the event throws, it is dropped and no flush runs.
                    waiting.add(new PipelineEvent(json, metadata));
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                    return;
                }
                flush();
            }
        });
    }

    @Override
    public void onMetadata(JSONObject clientMetadata) {
        updateMetadata(clientMetadata);
    }

    /** Receives the consent object built by ConsentUpdateTask. */
    void submit(JSONObject consent) {
        updateMetadata(consent);
    }

    /**
     * Merges the keys into the metadata, replacing older values, and into each event still pending,
     * where only missing keys are added; a pending event may then become valid.
     */
    void updateMetadata(JSONObject update) {
        try {
            // With metadata holding language en and an update carrying de, metadata becomes de,
            // while an event already holding en keeps en.
            JsonUtils.merge(update, metadata, true);
            for (PipelineEvent event : waiting)
                JsonUtils.merge(update, event.json, false);
            if (dispatcher != null) {
                // Pending events belong to the dispatcher and are edited under its lock.
                synchronized (dispatcher) {
                    for (PipelineEvent event : dispatcher.pendingEvents)
                        JsonUtils.merge(update, event.json, false);
                }
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        // Runs even after a JSONException, so keys merged before it still reach the dispatcher.
        flush();
    }

    /**
     * Hands waiting events to the dispatcher, drops pending events whose consent is refused (only
     * force_send events pass while collection is disabled), batches the valid ones and starts an
     * upload.
     */
    void flush() {
        if (dispatcher == null)
            return;
        synchronized (dispatcher) {
            // Waiting events are appended after existing pending ones in their insertion order.
            dispatcher.pendingEvents.addAll(waiting);
            waiting.clear();
            Iterator<PipelineEvent> it = dispatcher.pendingEvents.iterator();
            while (it.hasNext()) {
                // Boolean.FALSE.equals keeps events whose consent is null; only an explicit false
                // removes one.
                if (Boolean.FALSE.equals(it.next().getProductImprovementConsent()))
                    it.remove();
            }
        }
        // Save and upload scheduling happen outside the lock.
        dispatcher.save(true);
        dispatcher.scheduleUpload(false);
    }

    /** Adds the device object: a stored random device id, make, model, language, screen and OS. */
    final class StartupTask implements Callable<Object> {
        private final PipelineCore core;

        StartupTask(PipelineCore core) {
            this.core = core;
        }

        @Override
        public Object call() throws JSONException {
            // An empty default marks a missing id; the new UUID is stored so later runs reuse it.
            String deviceId = core.store.get("device_id", "");
            if (deviceId.isEmpty()) {
                deviceId = UUID.randomUUID().toString();
                core.store.put("device_id", deviceId);
            }
            DisplayMetrics metrics = core.context.getResources().getDisplayMetrics();
            JSONObject system = new JSONObject();
            system.put("kind", "android");
            system.put("version", Build.VERSION.RELEASE);
            JSONObject device = new JSONObject();
            device.put("device_id", deviceId);
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("model", Build.MODEL);
            device.put("language", Locale.getDefault().toLanguageTag());
            // For example, a 1080 by 2400 screen gives 1080x2400.
            device.put("display_resolution", metrics.widthPixels + "x" + metrics.heightPixels);
            device.put("operating_system", system);
            // Wrapped under device so updateMetadata merges and back-fills it like any update,
            // then flushes.
            core.updateMetadata(new JSONObject().put("device", device));
            return null;
        }
    }
}
