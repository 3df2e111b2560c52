/*
 * Pairs a name with an optional int. Both constructors can leave value at 0, so only hasValue
 * tells an explicit 0 from no value.
 */
package o;

final class NamedValueEntry extends TypedEntry {
    final String name;
    final boolean hasValue;
    final int value;

    NamedValueEntry(int i, String name) {
        super(i);
        this.name = name;
        this.hasValue = false;
        this.value = 0;
    }

    NamedValueEntry(int i, String name, int value) {
        super(i);
        this.hasValue = true;
        this.value = value;
        this.name = name;
    }
}
