/*
 * Declares operations that subclasses implement over an untyped target object: counting, clearing,
 * copying, reading, merging, setting, sizing, and writing through a FieldWriter, which may fail
 * with IOException.
 */
package o;

import java.io.IOException;

abstract class FieldAccessor {
    abstract int count(Object target);

    abstract void clearField(Object target);

    abstract Object copy(Object target);

    abstract Object getFieldValue(Object target);

    abstract Object merge(Object target, Object other);

    abstract void putLong(Object target, int number, long value);

    abstract void setField(Object target, Object value);

    abstract int sizeOf(Object target);

    abstract void writeTo(Object target, FieldWriter writer) throws IOException;
}
