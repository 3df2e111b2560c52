/*
 * Request type that adds no fields of its own to AbstractRequest.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.key.common.internal.http.AbstractRequest

class GetItemRequest : AbstractRequest()
