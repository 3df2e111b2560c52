/*
 * Decoded update response: maps of BreachUpdateItem keyed by email and by credit card, plus an
 * ItemsDataList.
 */
package com.telteno.idp.data.datasource.json

import com.google.gson.annotations.SerializedName

data class BreachUpdateResponseInner(
    @SerializedName("emails") val emails: Map<String, BreachUpdateItem>,
    @SerializedName("credit_cards") val creditCards: Map<String, BreachUpdateItem>,
    @SerializedName("items_list") val items_list: ItemsDataList
)
