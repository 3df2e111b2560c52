package com.telteno.idp.data.datasource.doorman.json

/**
 * Request body sent to the doorman-specific backend endpoint.
 *
 * @property auth_type Type of authentication to be used.
 * @property credentials Credentials to be used if necessary.
 * @property request_apis Map of APIs to request.
 * @property region Region to request access to.
 */
data class ApiRequestBody(
    val auth_type: String? = null,
    val credentials: SimpleCredentials? = null,
    val request_apis: Map<String, ApiRequestDescriptor>,
    val region: String
)
