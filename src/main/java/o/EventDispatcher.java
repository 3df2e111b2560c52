/*
 * Queues pipeline events, groups valid ones into batches and uploads them one batch at a time on a
 * single background scheduler, persisting events and batches to a key-value store so they can be
 * reloaded after a restart. Events wait in a pending list until valid, then fill the current
 * batch; closed batches go to a queue whose head nextBatch hands out and only discard removes.
 * onResult takes the outcome of an attempt, sets the retry delay and schedules the next one, and a
 * reconnect can cut a long wait short. Most methods synchronize on the instance.
 */
package o;

import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EventDispatcher implements UploadTask.Dispatcher, NetworkChangeReceiver.Listener {
    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Delay before the next upload attempt; zero after a success, grown by onResult after each
     * failure.
     */
    private long backoffSeconds;
    private final BatchQueue batchQueue = new BatchQueue();
    /**
     * Count of queued plus current-batch events that triggers an upload without a forced flush.
     */
    private int batchThreshold;
    /**
     * Batch still being filled; it joins the queue when it refuses an event or when nextBatch
     * finds the queue empty.
     */
    private EventBatch currentBatch = new EventBatch((PipelineEvent) null);
    URL endpointUrl = null;
    boolean enabled = true;
    private Runnable flushRunnable;
    HashMap<String, String> headers = null;
    private long idleFlushSeconds;
    /**
     * While non-null, scheduleUpload schedules nothing more; onResult clears it.
     */
    private ScheduledFuture<Object> inFlightUpload = null;
    JSONObject marketingInfo = new JSONObject();
    private final NetworkChangeReceiver networkReceiver;
    JSONObject pendingInfo = null;
    final LinkedList<PipelineEvent> pendingEvents = new LinkedList<>();
    JSONObject persistentMarketingInfo = null;
    private ScheduledFuture<?> scheduledFlush = null;
    /**
     * A single thread runs uploads and idle flushes one at a time.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private int retryCount;
    SSLSocketFactory socketFactory = null;
    final KeyValueStore store;
    private final String uploadKey;

    public EventDispatcher(KeyValueStore store2, String str, NetworkChangeReceiver networkChangeReceiver) {
        this.backoffSeconds = 0;
        this.retryCount = 0;
        this.batchThreshold = 1;
        // Five minutes; zero or less turns off the idle flush in scheduleUpload.
        this.idleFlushSeconds = 300;
        final EventDispatcher dispatcher = this;
        this.flushRunnable = new Runnable() {
            @Override
            public final void run() {
                // The idle flush forces an upload regardless of the batch threshold.
                dispatcher.scheduleUpload(true);
            }
        };
        this.store = store2;
        this.uploadKey = str;
        this.networkReceiver = networkChangeReceiver;
        // Registration lets onNetworkChanged restart a delayed upload.
        this.networkReceiver.listeners.add(this);
        synchronized (this) {
            String eventsJson = this.store.get("pendingEvents", "[]");
            LinkedList<PipelineEvent> linkedList = this.pendingEvents;
            synchronized (this) {
                linkedList.clear();
                // A parse error stops the loop but keeps the events already read.
                try {
                    JSONArray jSONArray = new JSONArray(eventsJson);
                    for (int i = 0; i < jSONArray.length(); i++) {
                        linkedList.add(new PipelineEvent(jSONArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                }
            }
            try {
                // An absent or unparsable value leaves persistentMarketingInfo null.
                String marketingJson = this.store.get("persistentMarketingInfo", "");
                if (!marketingJson.isEmpty()) {
                    this.persistentMarketingInfo = new JSONObject(marketingJson);
                }
            } catch (JSONException e2) {
            }
            BatchQueue batchQueue2 = this.batchQueue;
            // Pending batches are stored as a Base64-encoded serialized list
            String requestsData = this.store.get("pendingRequests", "");
            if (!requestsData.isEmpty()) {
                ObjectInputStream objectInputStream = null;
                try {
                    // Flag 0 is Base64.DEFAULT; an exception while decoding or reading skips
                    // addAll and leaves the batch list unchanged.
                    objectInputStream = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(requestsData, 0)));
                    batchQueue2.batches.addAll((LinkedList) objectInputStream.readObject());
                    batchQueue2.recount();
                } catch (Exception e3) {
                    Log.getStackTraceString(e3);
                } finally {
                    if (objectInputStream != null) {
                        try {
                            objectInputStream.close();
                        } catch (IOException e4) {
                            Log.getStackTraceString(e4);
                        }
                    }
                }
                // Cleared so the just-loaded list is not rewritten by save until the queue
                // changes.
                batchQueue2.changed = false;
            }
            // Restored events that are already valid go straight into batches.
            moveReadyEvents();
        }
    }

    /**
     * Joins both lists, in order, into one JSON array string; a null list adds nothing.
     */
    private String serializeEvents(LinkedList<PipelineEvent> linkedList, LinkedList<PipelineEvent> linkedList2) {
        String jSONArray;
        synchronized (this) {
            JSONArray jSONArray2 = new JSONArray();
            if (linkedList != null) {
                Iterator<PipelineEvent> it = linkedList.iterator();
                while (it.hasNext()) {
                    jSONArray2.put(it.next().json);
                }
            }
            if (linkedList2 != null) {
                Iterator<PipelineEvent> it2 = linkedList2.iterator();
                while (it2.hasNext()) {
                    jSONArray2.put(it2.next().json);
                }
            }
            jSONArray = jSONArray2.toString();
        }
        return jSONArray;
    }

    // Moves complete events into batches; a full batch is handed to the queue
    private void moveReadyEvents() {
        synchronized (this) {
            Iterator<PipelineEvent> it = this.pendingEvents.iterator();
            while (it.hasNext()) {
                PipelineEvent next = it.next();
                if (next.isValid()) {
                    // When add refuses the event, the current batch is closed and queued, and
                    // the event starts the next batch.
                    if (!this.currentBatch.add(next)) {
                        this.batchQueue.add(this.currentBatch);
                        this.currentBatch = new EventBatch(next);
                    }
                    it.remove();
                }
            }
        }
    }

    // Persists the queued events and, if they changed, the pending batches
    final void save(boolean z) {
        synchronized (this) {
            if (z) {
                moveReadyEvents();
            }
            // Current-batch events are stored as pending too, so after a restart the constructor
            // reloads them and moveReadyEvents rebatches them.
            this.store.put("pendingEvents", serializeEvents(this.pendingEvents, this.currentBatch.events));
            if (this.batchQueue.changed) {
                this.store.put("pendingRequests", this.batchQueue.serialize());
            }
        }
    }

    public final void scheduleUpload(boolean z) {
        synchronized (this) {
            // Counts every unsent event, queued or in the current batch; with the threshold at 1,
            // one event is enough.
            int size = this.batchQueue.eventCount + this.currentBatch.events.size();
            // Does nothing without an endpoint, while an upload is scheduled or running, or with
            // nothing to send.
            if (!(this.endpointUrl == null || this.inFlightUpload != null || size == 0)) {
                if (z || size >= this.batchThreshold) {
                    // A pending idle flush is dropped once a real upload is scheduled.
                    if (this.scheduledFlush != null) {
                        this.scheduledFlush.cancel(false);
                        this.scheduledFlush = null;
                    }
                    UploadTask uploadTask = new UploadTask(this, this.endpointUrl, this.uploadKey, this.socketFactory, this.headers);
                    Long.valueOf(this.backoffSeconds);
                    // Waits backoffSeconds first, e.g. 40 seconds after a second straight failure.
                    this.inFlightUpload = this.scheduler.schedule(uploadTask, this.backoffSeconds, TIME_UNIT);
                } else if (this.scheduledFlush == null && this.idleFlushSeconds > 0) {
                    this.scheduledFlush = this.scheduler.schedule(this.flushRunnable, this.idleFlushSeconds, TimeUnit.SECONDS);
                }
            }
        }
    }

    @Override
    public final EventBatch nextBatch() {
        synchronized (this) {
            // With no closed batch waiting, the partly filled current batch is sent rather than
            // waiting for it to fill.
            if (this.batchQueue.batches.size() == 0) {
                if (this.currentBatch.events.size() == 0) {
                    return null;
                }
                this.batchQueue.add(this.currentBatch);
                this.currentBatch = new EventBatch((PipelineEvent) null);
            }
            // The batch stays queued until discard removes it, so a failed send keeps it for
            // the retry.
            return this.batchQueue.batches.getFirst();
        }
    }

    @Override
    public final boolean isConnected() {
        NetworkInfo activeNetworkInfo = this.networkReceiver.connectivityManager.getActiveNetworkInfo();
        // No active network yields false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public final void onNetworkChanged(boolean z, String str, String str2) {
        synchronized (this) {
            if (z) {
                // An upload still more than 10 seconds away is cancelled and treated as a success,
                // which zeroes retry count and backoff and reschedules at once.
                if (this.inFlightUpload != null && !this.inFlightUpload.isDone()
                        && this.inFlightUpload.getDelay(TIME_UNIT) > 10) {
                    this.inFlightUpload.cancel(false);
                    onResult(UploadTask.Dispatcher.Result.SUCCESS);
                }
                // If onResult above already scheduled an upload this returns early; otherwise it
                // starts one for waiting events.
                scheduleUpload(true);
            }
        }
    }

    @Override
    public final void discard(EventBatch eventBatch) {
        synchronized (this) {
            Integer.valueOf(eventBatch.events.size());
            BatchQueue batchQueue2 = this.batchQueue;
            batchQueue2.changed = true;
            // Removal marks the queue changed so save writes the shorter batch list.
            batchQueue2.batches.remove(eventBatch);
            batchQueue2.recount();
            Integer.valueOf(batchQueue2.eventCount);
            // Saving now means a restart does not reload the removed batch.
            save(false);
            // Resets the failure count; backoffSeconds is left for onResult.
            this.retryCount = 0;
        }
    }

    @Override
    public final void onResult(UploadTask.Dispatcher.Result result) {
        synchronized (this) {
            this.inFlightUpload = null;
            // NO_EVENTS ends the cycle without rescheduling; any other result schedules the next
            // attempt.
            if (result != UploadTask.Dispatcher.Result.NO_EVENTS) {
                if (result == UploadTask.Dispatcher.Result.SUCCESS) {
                    this.retryCount = 0;
                    this.backoffSeconds = 0;
                } else {
                    // Quadratic backoff, capped at one hour
                    this.retryCount++;
                    // Retry 1 gives 10 s, 2 gives 40 s, 3 gives 90 s, 18 gives 3240 s; from 19 on
                    // (3610) the 3600 cap applies.
                    this.backoffSeconds = Math.min((long) (Math.pow((double) this.retryCount, 2.0d) * 10.0d), 3600);
                }
                // Forced so the threshold is ignored; the attempt still waits backoffSeconds.
                scheduleUpload(true);
            }
        }
    }

    @Override
    public final void onAuthFailed() {
        // With no endpoint, scheduleUpload does nothing until endpointUrl is set again, while
        // events keep accumulating.
        this.endpointUrl = null;
        this.headers = null;
    }
}
