package app

import com.google.gson.annotations.SerializedName

/** Who a purchase is registered for: the licence key and the user's uuid. */
data class Identification(
    @SerializedName("license_key") val licenseKey: String,
    @SerializedName("uuid") val uuid: String?
)
