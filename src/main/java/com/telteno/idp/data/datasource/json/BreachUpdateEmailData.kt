package com.telteno.idp.data.datasource.json

import com.google.gson.annotations.SerializedName

/**
 * @param latestSourceUUID - latest UUID of the data source
 */
data class BreachUpdateEmailData(
    @SerializedName("source_uuid") val latestSourceUUID: String
)
