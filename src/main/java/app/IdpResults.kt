/*
 * Each public function awaits one Deferred reply through awaitResult. They differ only in how a
 * reply becomes a value: an ok check with the error, an item ref with the updated list, a list
 * taken as it is, or a derived boolean.
 */
package app

import com.telteno.idp.data.datasource.json.BreachUnseenResponse
import com.telteno.idp.data.datasource.json.ItemListResponse
import com.telteno.idp.data.datasource.json.ItemResponse
import com.telteno.idp.data.datasource.json.ScanResponse
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.LimitedItems
import java.io.IOException
import kotlinx.coroutines.Deferred
import o.DateValue
import o.Result2
import o.toFailure
import retrofit2.HttpException

/**
 * Turns the ID-protection backend's replies into results: an HTTP error reply gives the failure
 * kind of its status and error code (o.toFailure), an unreachable backend Failure.Network, and a
 * reply that is not ok Failure.Error.
 */
private suspend fun <T, R> awaitResult(response: Deferred<T>, value: (T) -> Result2<R>): Result2<R> = try {
    // Only HttpException and IOException are caught; other exceptions, including one thrown inside
    // the mapping lambda, reach the caller.
    value(response.await())
} catch (e: HttpException) {
    e.toFailure()
} catch (e: IOException) {
    Result2.Failure.Network(e.message)
}

/** items/remove, email/resend-conf-email and email/set-primary-contact: success when the reply is ok. */
suspend fun DateValue.handleResult(item: String, response: Deferred<ItemResponse>): Result2<Unit> =
    awaitResult(response) {
        // The ok flag decides; on failure, the reply's error value is passed into Failure.Error.
        if (it.ok) Result2.Success(Unit) else Result2.Failure.Error(it.error)
    }

/** items/add: the new item's ref, with the updated item list when the reply carries one. */
suspend fun addItemResult(response: Deferred<ItemResponse>, client: DateValue): Result2<String> =
    awaitResult(response) {
        // The second Success argument carries the item list from the same reply alongside the new
        // ref.
        if (it.ok) Result2.Success(it.data.ref, it.data.items_list) else Result2.Failure.Error(it.error)
    }

/** items/list: the monitored items. */
suspend fun fetchAllItemsResult(response: Deferred<ItemListResponse>): Result2<LimitedItems> =
    awaitResult(response) { Result2.Success(it.data, it.data) }

/** items/scan: the breaches found for the monitored items. */
suspend fun scanItemsResult(response: Deferred<ScanResponse>): Result2<List<Breach>> =
    awaitResult(response) {
        // Unlike items/list, the scan reply's ok flag is checked before its results are used.
        if (it.ok) Result2.Success(it.data.scanres) else Result2.Failure.Error(it.error)
    }

/** get-breach-unseen: whether any listed breach is still unseen. */
suspend fun checkBreachUnseen(response: Deferred<BreachUnseenResponse>): Result2<Boolean> =
    awaitResult(response) { Result2.Success(it.data.unseenBreaches.any { breach -> !breach.seen }) }
