/*
 * Pairs an item string with a SensitiveDataType value as an add-item request.
 */
package com.telteno.idp.data.datasource.json

import o.SensitiveDataType

data class AddItemRequest(
    val item_type: SensitiveDataType,
    val item: String,
)
