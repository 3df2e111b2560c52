/*
 * Adapts the field-set schema to messages that keep their fields in a FieldSet on MessageBase,
 * casting each untyped argument to that type. Reads and writes go through the message's fieldSet
 * field. The shared default instance is never written to: merge copies it, and
 * getMutableFromMessage replaces it before returning a writable set.
 */
package o;

import java.io.IOException;

final class ObjectFieldAccessor extends FieldSetSchema {
    @Override
    final int getSerializedSize(Object fields) {
        return ((FieldSet) fields).getSerializedSize();
    }

    /**
     * For example, field number 5 becomes tag 40 (5 << 3), which leaves the low three bits zero.
     */
    @Override
    final void addVarint(Object fields, int number, long value) {
        // the field number is shifted into a tag
        ((FieldSet) fields).storeField(number << 3, Long.valueOf(value));
    }

    @Override
    final void writeTo(Object fields, FieldWriter writer) throws IOException {
        ((FieldSet) fields).writeTo(writer);
    }

    @Override
    final Object getFromMessage(Object message) {
        return ((MessageBase) message).fieldSet;
    }

    @Override
    final Object merge(Object fields, Object other) {
        // An empty other leaves fields untouched. When fields is the shared default, a new set
        // built from both replaces it so the default is not mutated; otherwise other is merged in
        // place. Callers must use the returned object.
        if (!FieldSet.getDefaultInstance().equals(other)) {
            if (FieldSet.getDefaultInstance().equals(fields)) {
                FieldSet otherSet = (FieldSet) other;
                fields = FieldSet.mutableCopyOf((FieldSet) fields, otherSet);
            } else {
                FieldSet otherSet = (FieldSet) other;
                ((FieldSet) fields).mergeFrom(otherSet);
            }
        }
        return fields;
    }

    @Override
    final void makeImmutable(Object message) {
        ((MessageBase) message).fieldSet.makeImmutable();
    }

    @Override
    final void setToMessage(Object message, Object fields) {
        ((MessageBase) message).fieldSet = (FieldSet) fields;
    }

    @Override
    final int getMessageSetSize(Object fields) {
        return ((FieldSet) fields).getMessageSetSize();
    }

    @Override
    final Object getMutableFromMessage(Object message) {
        MessageBase messageBase = (MessageBase) message;
        FieldSet fieldSet = messageBase.fieldSet;
        // the shared default instance is replaced by a fresh, writable one
        if (fieldSet == FieldSet.getDefaultInstance()) {
            fieldSet = FieldSet.newInstance();
            messageBase.fieldSet = fieldSet;
        }
        return fieldSet;
    }
}
