/*
 * Mutable legacy email entry with status flags and actions taken. The secondary constructor yields
 * empty strings, false flags and an empty action list.
 */
package com.telteno.idp.domain.model

data class OldItem(var ref: String,
              var email_addr: String,
              var monitored: Boolean,
              var confirmed: Boolean,
              var is_primary_contact: Boolean,
              var actions_taken: MutableList<String> = mutableListOf()) {

    constructor() : this("", "", false, false, false)

}
