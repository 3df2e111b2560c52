/*
 * Reads a cursor row by row, turning column 0 as an int and column 1 as a string into an
 * EventRecord tagged MESSAGE_TOO_OLD, and passes each record to the EventSink.
 */
package o;

import android.database.Cursor;

public final class CursorMapper
implements EventSink.Mapper {
    private EventSink readFlag;

    public CursorMapper(EventSink eventSink) {
        this.readFlag = eventSink;
    }

    @Override
    public final Object map(Object object) {
        EventSink eventSink = this.readFlag;
        Cursor cursor = (Cursor)object;
        // Starts from the cursor's current position, so rows already passed are skipped; an empty
        // cursor sends nothing.
        while (cursor.moveToNext()) {
            int value = cursor.getInt(0);
            String name = cursor.getString(1);
            MessageType.Priority priority = MessageType.Priority.MESSAGE_TOO_OLD;
            eventSink.accept(new EventRecord(name, priority, value));
        }
        return null;
    }
}
