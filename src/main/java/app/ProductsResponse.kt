package app

import com.google.gson.annotations.SerializedName

/** The IAP server's product list, keyed by store product id. */
class ProductsResponse(@SerializedName("products") val products: Map<String, ProductInfo>)
