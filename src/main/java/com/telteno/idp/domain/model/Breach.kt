/*
 * Holds one breach record for a monitored item. It implements Serializable so it can be passed
 * whole, and it turns its stored breach-day text into a Date on demand.
 */
package com.telteno.idp.domain.model

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import o.SensitiveDataType

data class Breach(
    val source_id: Int,
    val source_uuid: String,
    var item_type: SensitiveDataType,
    var ref: String,
    val severity: Int,
    val site: String,
    val breach_data_type: BreachDataType,
    val date_of_breach: String,
    val fields: List<String>? = null,
    val site_address: String? = null,
    val description: String? = null,
    val site_description: String? = null,
    val is_undisclosed: Boolean = false,
    val is_combo_list: Boolean = false,
    val is_public_paste: Boolean = false,
    val pii: List<Map<String, Any>>? = null,
    val refs_involved: List<RefInvolved>? = null
) : Serializable {
    /**
     * The date is parsed anew on each read. A blank date_of_breach falls back to 1970-01-01, and
     * text not in yyyy-MM-dd form makes parse throw ParseException.
     */
    val date: Date
        get() {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            return dateFormat.parse(date_of_breach.ifBlank { "1970-01-01" })
        }
}
