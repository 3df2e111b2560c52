/*
 * Exposes a span's start time, end time and duration as long values.
 */
package app;

public interface TimeRange {
   long getDuration();

   long getEndTime();

   long getStartTime();
}
