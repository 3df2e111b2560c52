/*
 * Request sending the breach date as a plain string under "date_of_breach"; its format is not
 * checked here.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.key.common.internal.http.AbstractRequest
import com.google.gson.annotations.SerializedName

data class BreachUpdatesRequest(
    @SerializedName("date_of_breach")
    val dateOfBreach: String,
): AbstractRequest()
