package com.telteno.idp.domain.model

import java.util.ArrayList

/**
 * Monitoring and primary-contact flags are private and read only through the Item overrides below.
 */
class EmailItem(
    var email_addr: String,
    private var monitored: Boolean = false,
    private var is_primary_contact: Boolean = false,
    var actions_taken: List<String> = ArrayList()
) : Item() {

    override fun isPrimaryContact(): Boolean {
        return is_primary_contact
    }

    override fun isMonitored(): Boolean {
        return monitored
    }

    /**
     * Fixed type tag "email" returned for every instance.
     */
    override fun getTypeString(): String {
        return "email"
    }

}
