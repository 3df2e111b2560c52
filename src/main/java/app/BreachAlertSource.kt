package app

import o.Result2

/** Breach news from the ID-protection backend: newer breaches than the cached ones, and unseen ones (also bound as AutofillAlert). */
interface BreachAlertSource {
    suspend fun fetchBreachUpdates(): Result2<Boolean>

    suspend fun fetchBreachUnseen(): Result2<Boolean>
}
