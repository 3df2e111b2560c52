/*
 * Response holding a BreachUpdateItem under the "data" key, extending AbstractResponse.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.key.common.internal.http.AbstractResponse
import com.google.gson.annotations.SerializedName

data class BreachUpdateResponse(
    @SerializedName("data")
    val data: BreachUpdateItem
): AbstractResponse()
