/*
 * Maps the "update_needed" JSON flag onto a Boolean.
 */
package com.telteno.idp.data.datasource.json

import com.google.gson.annotations.SerializedName

data class BreachUpdateItem(
    @SerializedName("update_needed")
    val updateNeeded: Boolean,
)
