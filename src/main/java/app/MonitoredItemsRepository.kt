/*
 * Sends fetch, add, remove, resend-confirmation, primary and scan requests for monitored items
 * through the client's API holder, and converts each response into an ApiResult. Remove, resend
 * and primary hand the item and response to client.handleResult. Add, fetch-all and scan convert
 * inside GlobalScope coroutines.
 */
package app

import o.DateValue as ItemsApiClient
import o.Result2 as ApiResult
import o.SensitiveDataType
import com.telteno.idp.data.datasource.json.AddItemRequest
import com.telteno.idp.data.datasource.json.GetItemRequest
import com.telteno.idp.data.datasource.json.RemoveItemRequest
import com.telteno.idp.data.datasource.json.UpdateItemRequest
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.LimitedItems
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class MonitoredItemsRepository(private val client: ItemsApiClient):
    MonitoredItemsSource {

    /**
     * The Deferred is returned unawaited. The caller must await it to get the result or any
     * exception from the conversion.
     */
    override fun fetchAllItems(): Deferred<ApiResult<LimitedItems>> {
        val response = client.apiHolder.get()!!.getAllItemsAsync(GetItemRequest())
        return GlobalScope.async { fetchAllItemsResult(response) }
    }

    /**
     * Takes type before item, while addItem takes item before type. Both requests are built with
     * type first.
     */
    override suspend fun removeItem(type: SensitiveDataType, item: String): ApiResult<Unit> {
        val removeItemResponse = client.apiHolder.get()!!.removeItem(RemoveItemRequest(type, item))
        return client.handleResult(item, removeItemResponse)
    }

    override suspend fun addItem(item: String, type: SensitiveDataType): ApiResult<String> {
        val addItemResponse = client.apiHolder.get()!!.addItem(AddItemRequest(type, item))
        // Unlike the fetch methods, this awaits at once, so the caller suspends until
        // addItemResult finishes.
        return GlobalScope.async { addItemResult(addItemResponse, client) }.await()
    }

    override suspend fun resendConfirmEmail(item: String): ApiResult<Unit> {
        val updateItemResponse = client.apiHolder.get()!!.resendConfirmEmail(UpdateItemRequest(item))
        return client.handleResult(item, updateItemResponse)
    }

    override suspend fun primaryItem(item: String): ApiResult<Unit> {
        val primaryItemResponse = client.apiHolder.get()!!.primaryItem(UpdateItemRequest(item))
        return client.handleResult(item, primaryItemResponse)
    }

    /**
     * Like fetchAllItems, the Deferred is returned unawaited and must be awaited by the caller.
     */
    override fun scanItems(): Deferred<ApiResult<List<Breach>>> {
        val scanItems = client.apiHolder.get()!!.scanItems(mapOf())
        return GlobalScope.async { scanItemsResult(scanItems) }
    }
}
