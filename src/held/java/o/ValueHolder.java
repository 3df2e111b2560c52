/*
 * Registry entry that exposes a value along with its typed factory.
 */
package o;

public interface ValueHolder<T> extends ValueRegistry.Entry {
    ValueFactory<T> getFactory();

    T getValue();
}
