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
        // The local name shadows the cached property, and all cached lists are merged into one.
        val breaches = breaches.breachList().flatten()

        // This throws NoSuchElementException when the cache holds no breaches. Only the first
        // merged entry's date is sent.
        val dateOfBreach = breaches.first().date_of_breach

        val breachUpdatesResponse = client.apiHolder.get()!!.getBreachUpdates(
            BreachUpdatesRequest(
                dateOfBreach
            )
        )

        return GlobalScope.async {
            breachUpdatesResponse.safeFetchUpdateNeeded()
        }.await()
    }

    override suspend fun fetchBreachUnseen(): ApiResult<Boolean> {
        val breachUnseenResponse = client.apiHolder.get()!!.getBreachUnseen(emptyMap())

        return GlobalScope.async {
            checkBreachUnseen(breachUnseenResponse)
        }.await()
    }
}
