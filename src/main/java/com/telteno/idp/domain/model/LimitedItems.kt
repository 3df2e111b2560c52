/*
 * Groups monitored entries by category, each category a string-keyed map, plus their limits. items
 * merges every map except pii_limits. On a duplicate key the later map wins, in the order emails
 * through username. So keys and count reflect distinct keys only: an email and a phone both keyed
 * "a" count once.
 */
package com.telteno.idp.domain.model

data class LimitedItems(
    val emails: Map<String, EmailItem> = LinkedHashMap(),
    val phone: Map<String, OtherPiiItem> = LinkedHashMap(),
    val ssn: Map<String, OtherPiiItem> = LinkedHashMap(),
    val cc_number: Map<String, OtherPiiItem> = LinkedHashMap(),
    val passport_number: Map<String, OtherPiiItem> = LinkedHashMap(),
    val bank_number: Map<String, OtherPiiItem> = LinkedHashMap(),
    val drivers_license: Map<String, OtherPiiItem> = LinkedHashMap(),
    val username: Map<String, OtherPiiItem> = LinkedHashMap(),
    val pii_limits: PIILimits = PIILimits()
) {
    val items: Map<String, Item>
        get() = emails + phone + ssn + cc_number + passport_number + bank_number + drivers_license + username

    val keys: Set<String>
        get() = items.keys

    val count: Int
        get() = keys.size
}
