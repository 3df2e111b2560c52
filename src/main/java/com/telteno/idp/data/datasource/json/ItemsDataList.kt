/*
 * Holds the user data, the email and credit card items keyed by string, and the PII limits, each
 * read from the JSON key named in @SerializedName.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.idp.domain.model.Item
import com.google.gson.annotations.SerializedName

import com.telteno.idp.domain.model.PIILimit as Limit

open class ItemsDataList {
    @SerializedName("user")
    var user: UserData? = null
        /**
         * Only Gson, which writes the field by reflection, or this class can set user.
         */
        private set

    @SerializedName("emails")
    val emails: Map<String, Item> = HashMap()

    @SerializedName("credit_cards")
    val credit_cards: Map<String, Item> = HashMap()

    /**
     * The default limits remain when the JSON has no pii_limits key.
     */
    @SerializedName("pii_limits")
    val piiLimits = PIILimits(emails = Limit(), creditCards = Limit())
}
