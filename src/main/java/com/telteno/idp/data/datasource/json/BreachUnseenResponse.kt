/*
 * Response whose "data" key holds the unseen-breach payload, extending AbstractResponse.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.key.common.internal.http.AbstractResponse
import com.google.gson.annotations.SerializedName

data class BreachUnseenResponse(
    @SerializedName("data")
    val data: BreachUnseenResponseInner,
) : AbstractResponse()
