/*
 * Supplies a value of type T whenever read is called.
 */
package o;

public interface ValueSupplier<T> {
    T read();
}
