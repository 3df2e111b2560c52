/*
 * Describes one breach record from JSON: each snake_case key maps to a camelCase property, and the
 * breach date stays a raw String.
 */
package com.telteno.idp.data.datasource.json

import com.google.gson.annotations.SerializedName
import o.SensitiveDataType

data class UnseenBreach(
    @SerializedName("archived")
    val archived: Boolean,
    @SerializedName("date_of_breach")
    val dateOfBreach: String,
    @SerializedName("email_Sent")
    val emailSent: Boolean,
    @SerializedName("item_type")
    val itemType: SensitiveDataType,
    @SerializedName("ref")
    val ref: String,
    @SerializedName("scan_read")
    val scanRead: Boolean,
    @SerializedName("seen")
    val seen: Boolean,
    @SerializedName("source_uuid")
    val sourceUuid: String
)
