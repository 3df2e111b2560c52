/*
 * Marker interface parameterised by a source and a target type, with no methods.
 */
package o;

public interface ValueConverter<F, T> {
}
