/*
 * shouldRetry sleeps on the calling thread before returning true, and from the fourth call on it
 * returns false at once.
 */
package app

/** Retry budget of one IAPS request: up to three retries, waiting 1 s, 2 s, then 4 s. */
class RetryPolicy {
    private var retries = 0
    private var delayMs = 1000L

    fun shouldRetry(): Boolean {
        if (retries >= MAX_RETRIES) return false
        retries++
        Thread.sleep(delayMs)
        delayMs *= 2
        return true
    }

    companion object {
        private const val MAX_RETRIES = 3
    }
}
