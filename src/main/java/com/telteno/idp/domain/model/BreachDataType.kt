/*
 * Levels of breach-data exposure, read by Gson from lowercase JSON names.
 */
package com.telteno.idp.domain.model

import com.google.gson.annotations.SerializedName

enum class BreachDataType {
    @SerializedName("censored")
    CENSORED,

    @SerializedName("semi")
    SEMI,

    @SerializedName("full")
    FULL,
}
