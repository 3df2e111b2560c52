/*
 * Callback contract that turns a timestamp and a LogEvent into a float value.
 */
package app;

public interface EventMetric {
    float compute(long time, LogEvent logEvent);
}
