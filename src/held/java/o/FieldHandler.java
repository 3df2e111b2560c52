/*
 * Abstract strategy that acts on a target object at a long offset. Two shared singletons, one
 * ReadFieldHandler and one FormatFieldHandler, are handed out by the static getters.
 */
package o;

abstract class FieldHandler {
    private static final FieldHandler READ_INSTANCE = new ReadFieldHandler(null);
    private static final FieldHandler FORMAT_INSTANCE = new FormatFieldHandler(null);

    abstract void apply(Object target, long offset);

    static FieldHandler getFormatInstance() {
        return FORMAT_INSTANCE;
    }

    static FieldHandler getReadInstance() {
        return READ_INSTANCE;
    }

    abstract void write(Object target, Object source, long offset);

    FieldHandler(FieldHandlerAccess marker) {
    }
}
