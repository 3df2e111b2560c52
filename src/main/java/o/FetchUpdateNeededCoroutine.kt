package o

import com.telteno.idp.data.datasource.json.BreachUpdateResponse
import kotlinx.coroutines.Deferred

/**
 * Awaits the breach update response and wraps whether an update is needed.
 */
internal suspend fun Deferred<BreachUpdateResponse>.fetchUpdateNeeded(): Result2<Boolean> {
    // A response that arrives always gives Success; failures from await() are left for the caller
    // to map.
    return await()
        .data
        .updateNeeded
        .let { updateNeeded ->
            Result2.Success(updateNeeded)
        }
}
