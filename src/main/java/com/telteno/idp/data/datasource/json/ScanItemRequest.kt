/*
 * A request that carries a list of refs, extending AbstractRequest.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.key.common.internal.http.AbstractRequest

class ScanItemRequest(
    val refs: List<String>
): AbstractRequest()
