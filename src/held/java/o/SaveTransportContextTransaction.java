/*
 * Runs as a SQLiteStore transaction that records the next request time for one transport_contexts
 * row. The row is keyed by backend name and by a priority number derived from the context. An
 * update is tried first, and a row is inserted only when nothing matched.
 */
package o;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class SaveTransportContextTransaction implements SQLiteStore.Transaction {
    private long nextRequestMs;
    private getInterpolatorCompat transportContext;

    @Override
    public final Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        long nextRequestMs = this.nextRequestMs;
        getInterpolatorCompat transportContext = this.transportContext;
        ContentValues contentValues = new ContentValues();
        contentValues.put("next_request_ms", Long.valueOf(nextRequestMs));
        // update returns the count of changed rows, and below 1 means no row exists for this pair.
        // The insert then reuses the same ContentValues after adding both key columns.
        if (((long) database.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", new String[]{transportContext.RegexUtil$CheckedPatternSyntaxException(), String.valueOf(updateContentDescriptionFromTitle.FormatUtil$ExcessiveOrMissingFormatArgumentException(transportContext.RemoteActionCompatParcelizer()))})) < 1) {
            contentValues.put("backend_name", transportContext.RegexUtil$CheckedPatternSyntaxException());
            contentValues.put("priority", Integer.valueOf(updateContentDescriptionFromTitle.FormatUtil$ExcessiveOrMissingFormatArgumentException(transportContext.RemoteActionCompatParcelizer())));
            database.insert("transport_contexts", null, contentValues);
        }
        return null;
    }

    public SaveTransportContextTransaction(long nextRequestMs, getInterpolatorCompat transportContext) {
        this.nextRequestMs = nextRequestMs;
        this.transportContext = transportContext;
    }
}
