/*
 * Outer response for user initialization, where the payload sits under the JSON "data" key.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.key.common.internal.http.AbstractResponse
import com.google.gson.annotations.SerializedName

data class UserInitResponse(
    @SerializedName("data")
    val data: UserInitResponseInner
) : AbstractResponse()
