/*
 * Gson maps the JSON fields "receipt" and "signature" onto this immutable pair of strings.
 */
package app

import com.google.gson.annotations.SerializedName

data class SignedReceipt(
    @JvmField @SerializedName("receipt") val receipt: String,
    @JvmField @SerializedName("signature") val signature: String
)
