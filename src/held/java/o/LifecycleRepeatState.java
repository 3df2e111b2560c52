/*
 * A mutable holder whose single public field carries one HeldValue between callers.
 */
package o;

public final class LifecycleRepeatState {
    public HeldValue value;
}
