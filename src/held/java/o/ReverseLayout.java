/*
 * Operation variant whose apply takes a context and an input value and returns an object.
 */
package o;

public interface ReverseLayout extends Operation {
    Object apply(OperationContext context, Object value);
}
