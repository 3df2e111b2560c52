/*
 * Legacy container that maps keys to OldItem entries and carries a PIILimit.
 */
package com.telteno.idp.domain.model

data class OldLimitedEmails(var items: Map<String, OldItem>,
                            var limit: PIILimit) {

    constructor() : this(LinkedHashMap(), PIILimit())
}
