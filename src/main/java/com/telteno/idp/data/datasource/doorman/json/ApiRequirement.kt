package com.telteno.idp.data.datasource.doorman.json

/**
 * Data class used to request an API version from a backend offering doorman
 * capabilities.
 *
 * @property name Required API.
 * @property version Version of said API.
 * @property configuration Optional configuration details.
 */
data class ApiRequirement(
    val name: String,
    val version: Int,
    val configuration: String? = null
)
