/*
 * Counts retry attempts and sleeps before each one with randomized exponential backoff, refusing
 * once 15 attempts are used.
 */
package o;

public final class RetryBackoff {
    private int attempts;
    private int maxAttempts = 15;
    private long maxDelayMs = 7200000;

    private long baseDelayMs = 1000;

    // Sleeps for a random part of an exponentially growing, capped delay
    public final boolean waitForRetry() {
        boolean z = this.attempts < this.maxAttempts;
        boolean z2 = false;
        if (!z) {
            return false;
        }
        this.attempts++;
        try {
            // The cap is min(7200000, 1000 * 2^attempts) ms: attempt 1 caps at 2000 and attempt 12
            // at 4096000. From attempt 13 on, the 7200000 cap applies. An interrupted sleep still
            // counts as a retry.
            Thread.sleep((long) (Math.random() * Math.min(this.maxDelayMs, this.baseDelayMs * Math.pow(2.0d, this.attempts))));
        } catch (InterruptedException unused) {
        }
        z2 = true;
        return z2;
    }
}
