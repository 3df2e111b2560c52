package com.telteno.idp.data.datasource.doorman.json

/**
 * Data class used to describe which version of a given API to return.
 * @property version Requested version to access.
 */
data class ApiRequestDescriptor(
    val version: Int
)
