/*
 * Handler variant that takes a payload plus an extra object and returns a result.
 */
package app;

public interface PayloadHandler extends Handlers.Handler {
    Object handle(Payload payload, Object obj);
}
