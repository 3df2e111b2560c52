package app

import com.google.gson.annotations.SerializedName

/** A product as the IAP server configures it: licence kind (fixed/continuous/keycode) and length. */
class ProductInfo(
    @SerializedName("kind") val kind: String,
    @SerializedName("subscription_length") val subscriptionLength: Int
)
