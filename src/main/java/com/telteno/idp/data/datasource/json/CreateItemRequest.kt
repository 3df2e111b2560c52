/*
 * Request holding one email_addr string; as a plain class it has no data-class equality or copy.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.key.common.internal.http.AbstractRequest

class CreateItemRequest(
    val email_addr: String,
) : AbstractRequest()
