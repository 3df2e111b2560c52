/*
 * A Comparable element carrying a Payload, an integer priority and a discardable flag.
 */
package o;

public interface Prioritized extends Comparable {
    Payload getPayload();

    int getPriority();

    boolean isDiscardable();
}
