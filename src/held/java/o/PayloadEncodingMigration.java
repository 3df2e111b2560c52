/*
 * Singleton schema migration that adds a TEXT column payload_encoding to the events table.
 * Existing rows get NULL in the new column.
 */
package o;

import android.database.sqlite.SQLiteDatabase;

public final class PayloadEncodingMigration implements EventStoreSchema.Migration {
    public static final PayloadEncodingMigration INSTANCE;

    @Override
    public final void apply(final SQLiteDatabase db) {
        // Must run once per database, because SQLite rejects adding a column that already exists.
        db.execSQL("ALTER TABLE events ADD COLUMN payload_encoding TEXT");
    }

    private PayloadEncodingMigration() {
        super();
    }

    static {
        INSTANCE = new PayloadEncodingMigration();
    }
}
