/*
 * Without SerializedName, Gson matches the JSON keys data, ok and error by property name.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.key.common.internal.http.AbstractResponse

data class ScanResponse(
    val data: ScanData, val ok: Boolean,
    val error: String
) : AbstractResponse()
