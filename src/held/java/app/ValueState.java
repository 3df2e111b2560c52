/*
 * Adds getters for an item array, a typed RectSpec and a typed value to ValueSource.
 */
package app;

public interface ValueState<T> extends ValueSource<T> {
    Object[] getItems();
    RectSpec<T> getRect();
    T getValue();
}
