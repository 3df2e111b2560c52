/*
 * Declares getTimestamp, which returns a long timestamp.
 */
package app;

public interface Timestamped {
    long getTimestamp();
}
