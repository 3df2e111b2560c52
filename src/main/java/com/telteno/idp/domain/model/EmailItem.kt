/*
 * An email-address item that exposes its private monitoring and primary-contact flags through
 * Item's read-only properties and always reports its type as email.
 */
package com.telteno.idp.domain.model

import java.util.ArrayList

class EmailItem(
    var email_addr: String,
    private var monitored: Boolean = false,
    private var is_primary_contact: Boolean = false,
    var actions_taken: List<String> = ArrayList()
) : Item() {

    override val isPrimaryContact: Boolean get() {
        return is_primary_contact
    }

    override val isMonitored: Boolean get() {
        return monitored
    }

    override val typeString: String get() {
        return "email"
    }

}
