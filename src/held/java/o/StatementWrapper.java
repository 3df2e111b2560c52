/*
 * Adapts an Android SQLiteStatement to the statement handle interface, forwarding insert and
 * update/delete execution to it while the superclass receives the same object.
 */
package o;

import android.database.sqlite.SQLiteStatement;

final class StatementWrapper extends SqlProgramWrapper implements SqlStatementHandle {

    private final SQLiteStatement statement;

    @Override
    public final long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public final int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    StatementWrapper(SQLiteStatement delegate) {
        super(delegate);
        this.statement = delegate;
    }
}
