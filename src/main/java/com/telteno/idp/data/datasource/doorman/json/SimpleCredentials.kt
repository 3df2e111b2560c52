/*
 * Pairs a username with a password_sha1 string; no hashing is done here.
 */
package com.telteno.idp.data.datasource.doorman.json

data class SimpleCredentials(
    val username: String,
    val password_sha1: String,
)
