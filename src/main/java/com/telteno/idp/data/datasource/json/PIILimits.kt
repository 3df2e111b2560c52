/*
 * Pairs one PIILimit for emails with one for credit cards, each read from its matching JSON key.
 */
package com.telteno.idp.data.datasource.json

import com.google.gson.annotations.SerializedName

import com.telteno.idp.domain.model.PIILimit as Limit

data class PIILimits(
    @SerializedName("emails") val emails: Limit,
    @SerializedName("credit_cards") val creditCards: Limit
)
