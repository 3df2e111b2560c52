/*
 * Schema migration step that adds a nullable extras BLOB column to transport_contexts and replaces
 * the backend/priority index with a unique index that also covers extras.
 */
package o;

import android.database.sqlite.SQLiteDatabase;

public final class TransportContextExtrasMigration implements DatabaseSchema.Migration {
    public static final TransportContextExtrasMigration INSTANCE = new TransportContextExtrasMigration();

    private TransportContextExtrasMigration() {
    }

    @Override
    public final void apply(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB");
        // Existing rows get NULL extras, which SQLite treats as distinct in a unique index. The
        // new index is built before the old one is dropped.
        database.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)");
        database.execSQL("DROP INDEX contexts_backend_priority");
    }
}
