package o

import com.telteno.idp.data.datasource.json.BreachUnseenResponse
import kotlinx.coroutines.Deferred

/**
 * Awaits the unseen breaches response and returns unseen status. Returns true if any are not seen.
 *
 * @return Result2.Success containing Boolean value
 */
internal suspend fun Deferred<BreachUnseenResponse>.checkUnseenBreaches(): Result2<Boolean> {
    return await()
        .data
        .unseenBreaches
        .any { !it.seen }
        .let { unseenBreachesFound ->
            Result2.Success(unseenBreachesFound)
        }
}
