package o

import com.android.billingclient.api.ProductDetails
import app.ProductInfo as ProductHints
import o.Mode as SubscriptionType

data class ProductType private constructor(@JvmField val name: String,
                    private val subscriptionLength: Int,
                    private val subscriptionType: SubscriptionType,
                    @JvmField val productDetails: ProductDetails
) {

    /**
     * The hints are turned into the stored length and type, so the type code is decoded once here
     * through SubscriptionType.parse.
     */
    constructor(name: String, hints: ProductHints, productDetails: ProductDetails) :
            this(name,
        hints.subscriptionLength,
            SubscriptionType.parse(hints.kind),
            productDetails)

    /**
     * Overridden so the text reads "Product(...)" and also shows the private length and type.
     */
    override fun toString(): String =
        "Product(name=$name, subscriptionLength=$subscriptionLength, subscriptionType=$subscriptionType, productDetails=$productDetails)"
}
