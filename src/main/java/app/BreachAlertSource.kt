package app

import o.BreachRepository
import o.Result2

/** Breach news from the ID-protection backend: newer breaches than the cached ones, and unseen ones (also bound as AutofillAlert, MainThreadExecutor). */
interface BreachAlertSource : BreachRepository.Source {
    suspend fun fetchBreachUpdates(): Result2<Boolean>

    suspend fun fetchBreachUnseen(): Result2<Boolean>

    /** A new breach is one the user has not seen yet. */
    override suspend fun hasNewBreach(): Result2<Boolean> = fetchBreachUnseen()
}
