/*
 * Declares one method that builds a held callback result from a flag, options, a render context
 * and an int.
 */
package app;

public interface CallbackFactory {
    ValueHolder<CallbackResult> create(boolean flag, CallbackOptions options, RenderContext renderContext, int value);
}
