/*
 * Handler variant that acts on a HandlerContext and returns nothing.
 */
package app;

public interface ContextHandler extends Handlers.Handler {
    void handle(HandlerContext context);
}
