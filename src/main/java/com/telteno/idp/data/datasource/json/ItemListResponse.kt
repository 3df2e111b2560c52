/*
 * Response wrapper that Gson fills from a JSON object whose "data" key holds a LimitedItems value.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.idp.domain.model.LimitedItems
import com.telteno.key.common.internal.http.AbstractResponse
import com.google.gson.annotations.SerializedName

data class ItemListResponse(
    @SerializedName("data")
    val data: LimitedItems
) : AbstractResponse()
