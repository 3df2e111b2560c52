/*
 * Adapts an Android SQLiteProgram to the SqlProgram interface by passing each bind call and close
 * to the wrapped program unchanged.
 */
package o;

import android.database.sqlite.SQLiteProgram;

class SQLiteProgramBinder implements SqlProgram {
    private final SQLiteProgram program;

    SQLiteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public final void bindNull(int i) {
        this.program.bindNull(i);
    }

    @Override
    public final void bindLong(int index, long value) {
        this.program.bindLong(index, value);
    }

    @Override
    public final void bindDouble(int index, double value) {
        this.program.bindDouble(index, value);
    }

    @Override
    public final void bindString(int index, String value) {
        this.program.bindString(index, value);
    }

    @Override
    public final void bindBlob(int index, byte[] value) {
        this.program.bindBlob(index, value);
    }

    @Override
    public void close() {
        this.program.close();
    }
}
