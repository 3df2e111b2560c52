/*
 * Gson request body bundling a product id, identification and a SignedReceipt imported under the
 * alias PurchaseData.
 */
package app

import com.google.gson.annotations.SerializedName
import app.SignedReceipt as PurchaseData

data class PurchaseRequest(
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("identification")
    val identification: Identification,
    @SerializedName("purchase_data")
    val purchaseData: PurchaseData
)
