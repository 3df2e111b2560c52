package o

import o.`LocalAutofillDataSource$$ExternalSyntheticLambda4`

data class ProductType private constructor(@JvmField val name: String,
                    private val subscriptionLength: Int,
                    private val subscriptionType: SubscriptionType,
                    @JvmField val productDetails: `LocalAutofillDataSource$$ExternalSyntheticLambda4`
) {

    /**
     * The hints are turned into the stored length and type, so the type code is decoded once here
     * through SubscriptionType.fromCode.
     */
    constructor(name: String, hints: ProductHints, productDetails: `LocalAutofillDataSource$$ExternalSyntheticLambda4`) :
            this(name,
        hints.subscriptionLength,
            SubscriptionType.fromCode(hints.subscriptionTypeCode),
            productDetails)

    /**
     * Overridden so the text reads "Product(...)" and also shows the private length and type.
     */
    override fun toString(): String =
        "Product(name=$name, subscriptionLength=$subscriptionLength, subscriptionType=$subscriptionType, productDetails=$productDetails)"
}
