/*
 * Payload inside UserInitResponse whose "items_list" key becomes a LimitedItems value.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.idp.domain.model.LimitedItems
import com.google.gson.annotations.SerializedName

data class UserInitResponseInner(
    @SerializedName("items_list")
    val items: LimitedItems
)
