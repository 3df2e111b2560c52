/*
 * Reads a reference string from "ref" and an optional LimitedItems from "items_list", which may be
 * null.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.idp.domain.model.LimitedItems
import com.google.gson.annotations.SerializedName

data class CRData(
    @SerializedName("ref") val ref: String,
    @SerializedName("items_list") val items_list: LimitedItems?
)
