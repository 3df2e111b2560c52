/*
 * Runs the manager's purchase refresh as a suspend call.
 */
package com.telteno.billing

internal class RefreshPurchasesCoroutine(private val manager: IabManager) {
    suspend fun run() {
        IabManager.refreshPurchases(manager)
    }
}
