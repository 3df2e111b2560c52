/*
 * Holds a user's locale string as its only field.
 */
package com.telteno.idp.data.datasource.json

data class UserData(
    val locale: String,
)
