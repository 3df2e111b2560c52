package com.telteno.idp.data.datasource.json

import com.google.gson.annotations.SerializedName

/**
 * @param emails - map of email identifiers and latest
 * data source UUIDs (see [BreachUpdateEmailData]).
 */
data class BreachUpdatesRequestContainer(
    @SerializedName("emails") val emails: Map<String, BreachUpdateEmailData>
)
