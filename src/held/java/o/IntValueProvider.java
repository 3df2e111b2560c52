/*
 * Supplies an int read from a ValueSource, plus an optional payload that defaults to null.
 */
package o;

public interface IntValueProvider {
    default Object getPayload() {
        return null;
    }

    int getValue(ValueSource source);
}
