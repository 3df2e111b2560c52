/*
 * Names one item to remove by its SensitiveDataType and its ref string.
 */
package com.telteno.idp.data.datasource.json

import o.SensitiveDataType

data class RemoveItemRequest(val item_type: SensitiveDataType, val ref: String)
