/*
 * Declares a method-free interface, used purely to tag types.
 */
package o;

public interface TypeTag {
}
