/*
 * Maps the "unseen_breaches" JSON array onto a list of UnseenBreach.
 */
package com.telteno.idp.data.datasource.json

import com.google.gson.annotations.SerializedName

data class BreachUnseenResponseInner (
    @SerializedName("unseen_breaches")
    val unseenBreaches: List<UnseenBreach>,
)
