/*
 * Reads cursor rows until moveToNext returns false, turns each row into a dropped-event record
 * with the MAX_RETRIES_REACHED reason, and adds it to the collector passed in at construction.
 */
package o;

import android.database.Cursor;

public final class CursorHandler implements ResultCollector.CursorFunction {
    private ResultCollector finished;

    @Override // o.ResultCollector.CursorFunction
    public final Object apply(Object obj) {
        ResultCollector collector = this.finished;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            // Column 0 is read as an int and column 1 as a string, and the record takes them as
            // string, reason, then int.
            int i = cursor.getInt(0);
            String string = cursor.getString(1);
            DroppedEvent.Reason reason = DroppedEvent.Reason.MAX_RETRIES_REACHED;
            collector.add(new AppBarLayout$LayoutParams$ScrollFlags(string, reason, i));
        }
        return null;
    }

    public CursorHandler(ResultCollector collector) {
        this.finished = collector;
    }
}
