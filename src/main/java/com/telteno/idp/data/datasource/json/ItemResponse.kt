/*
 * Response whose JSON keys "data", "ok" and "error" map onto a CRData payload, a success flag and
 * an error text.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.key.common.internal.http.AbstractResponse
import com.google.gson.annotations.SerializedName

data class ItemResponse(
    @SerializedName("data")
    val data: CRData,
    @SerializedName("ok")
    val ok: Boolean,
    @SerializedName("error")
    val error: String,
) : AbstractResponse()
