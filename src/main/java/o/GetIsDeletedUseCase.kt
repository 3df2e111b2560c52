/*
 * Invoked like a function; it suspends until LicenseSyncingService.checkLicense returns its
 * result.
 */
package o

import com.telteno.key.services.LicenseSyncingService

/** Asks the licence backend again whether the session's subscription still stands (the subscription-expired screen's check). */
class GetIsDeletedUseCase {
    suspend operator fun invoke(): Result2<String> = LicenseSyncingService.checkLicense()
}
