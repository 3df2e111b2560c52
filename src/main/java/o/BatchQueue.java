/*
 * Keeps a list of event batches, marks each added batch finished, keeps a total of events across
 * all batches, and writes the list out as a Base64 string. Each add sets the changed flag and
 * serialize clears it, so the flag shows whether batches were added since the last serialization.
 */
package o;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.LinkedList;

public final class BatchQueue {
    final LinkedList<EventBatch> batches = new LinkedList<EventBatch>();
    int eventCount = 0;
    boolean changed = false;

    public final void add(final EventBatch eventBatch) {
        changed = true;
        // Sets finished while holding the batch's own lock, matching any other code that
        // synchronizes on the same batch.
        synchronized (eventBatch) {
            eventBatch.finished = true;
        }
        batches.add(eventBatch);

        // Recounts every batch rather than adding only the new one, e.g. batches of 3 and 4 events
        // give 7.
        recount();
        Integer.valueOf(eventCount);
    }

    /**
     * An empty queue leaves the count at 0.
     */
    final void recount() {
        eventCount = 0;
        final Iterator<EventBatch> iterator = batches.iterator();
        while (iterator.hasNext()) {
            eventCount += iterator.next().events.size();
        }
    }

    // Serializes the queued batches to Base64; returns an empty string on I/O failure.
    public final String serialize() {
        final String s = "";
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutput objectOutputStream = null;
        String encodeToString;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(batches);
            // Flag 0 is Base64.DEFAULT, so long output contains line breaks.
            encodeToString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
        } catch (IOException ex) {
            Log.getStackTraceString(ex);
            encodeToString = s;
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException ex3) {
                    Log.getStackTraceString(ex3);
                }
            }
        }
        // Clears changed even when writing failed and the empty string is returned.
        changed = false;
        return encodeToString;
    }
}
