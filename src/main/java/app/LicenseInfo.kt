/*
 * Gson model of a license response that maps snake_case JSON keys onto properties with defaults.
 */
package app

import com.google.gson.annotations.SerializedName

data class LicenseInfo(
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("expiry_date")
    var expiryDate: String? = null,
    @SerializedName("product_id")
    var productId: String? = null
)
