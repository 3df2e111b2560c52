/*
 * Requests breach updates and unseen-breach status from the client's API, and turns each raw
 * response into an ApiResult<Boolean>. The update request is built from the cached breach lists,
 * flattened into one list.
 */
package app

import o.DateValue as BreachApiClient
import o.Result2 as ApiResult
import o.safeFetchUpdateNeeded
import com.telteno.idp.data.datasource.json.BreachUpdatesRequest
import com.telteno.idp.domain.model.Breach
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class BreachAlertRepository(private val client: BreachApiClient, private val breaches:
BreachCache<String, List<Breach>>):
    BreachAlertSource {

    override suspend fun fetchBreachUpdates(): ApiResult<Boolean> {
        val breaches = breaches.breachList().flatten()

        // Only the first merged entry's date is sent; with no breaches cached yet an empty date
        // asks for every breach.
        val dateOfBreach = breaches.firstOrNull()?.date_of_breach.orEmpty()

        // The !! throws NullPointerException when the holder has no API instance.
        val breachUpdatesResponse = client.apiHolder.get()!!.getBreachUpdates(
            BreachUpdatesRequest(
                dateOfBreach
            )
        )

        // The response is already fetched at this point. Only its conversion runs in GlobalScope,
        // and await suspends the caller until it finishes, passing on any exception.
        return GlobalScope.async {
            breachUpdatesResponse.safeFetchUpdateNeeded()
        }.await()
    }

    override suspend fun fetchBreachUnseen(): ApiResult<Boolean> {
        // Sends an empty map, so no cached state affects this request.
        val breachUnseenResponse = client.apiHolder.get()!!.getBreachUnseen(emptyMap())

        return GlobalScope.async {
            checkBreachUnseen(breachUnseenResponse)
        }.await()
    }
}
