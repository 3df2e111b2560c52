/*
 * Waits out one reconnect backoff step, then asks the manager to reconnect.
 */
package com.telteno.billing

import kotlinx.coroutines.delay

// Backoff coroutine

internal class ReconnectBackoffCoroutine(private val manager: IabManager) {
    suspend fun run() {
        // For example, with currentDelay 1000 and backoffFactor 2, the step waits 1000 and stores
        // 2000 for the next attempt.
        IabManager.setRetryCount(manager, IabManager.retryCount(manager) - 1)
        delay(IabManager.currentDelay(manager))
        IabManager.setCurrentDelay(manager, IabManager.currentDelay(manager) * IabManager.backoffFactor(manager))
        IabManager.reconnect(manager)
    }
}
