/*
 * Contract of three setters and two suspend calls that may throw IAPsException: fetchProducts maps
 * string keys to ProductInfo, and registerPurchase returns a PurchaseResponse.
 */
package app

import com.telteno.billing.IAPsException

/** The IAP server (IAPS): the products on sale and the registration of store receipts. */
interface IapsApi {
    fun setUuid(uuid: String?)

    /** Base URL of the IAPS server. */
    fun setToken(token: String)

    /** This application's id at the IAPS server. */
    fun setSecret(secret: String)

    @Throws(IAPsException::class)
    suspend fun fetchProducts(): Map<String, ProductInfo>

    /** Sends a store receipt (purchase JSON and signature) for the licence key to the server. */
    @Throws(IAPsException::class)
    suspend fun registerPurchase(
        productId: String,
        clientId: String,
        partitionId: String,
        partitionName: String
    ): PurchaseResponse
}
