package com.telteno.idp.data.datasource.doorman.json

/**
 * Describes information about a specific API returned from the doorman backend.
 */
data class ApiDescriptor(
    val ttl: Int,
    val headers: Map<String, String>?,
    val params: Map<String, String>?,
    val service_url: String
)
