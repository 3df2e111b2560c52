package o

import o.ProductType as FieldType

/**
 * A product together with whether the user has selected it.
 */
data class SelectableProduct(
    var product: FieldType,
    var selected: Boolean = false
)
