/*
 * Request carrying only the ref of the item to update.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.key.common.internal.http.AbstractRequest

data class UpdateItemRequest(val ref: String) : AbstractRequest()
