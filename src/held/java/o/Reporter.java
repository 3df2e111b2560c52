/*
 * Reports a job request together with a callback and timing data.
 */
package o;

public interface Reporter {
    void report(JobInfo jobRequest, Callback callback, Timing timing);
}
