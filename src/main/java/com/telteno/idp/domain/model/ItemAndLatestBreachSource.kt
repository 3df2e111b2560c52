/*
 * Pairs an item reference with the reference of its latest breach source.
 */
package com.telteno.idp.domain.model

data class ItemAndLatestBreachSource(
    val itemRef: String,
    val breachSourceRef: String
)
