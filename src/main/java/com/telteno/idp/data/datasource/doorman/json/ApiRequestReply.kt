package com.telteno.idp.data.datasource.doorman.json

/**
 * Reply from the doorman-specific backend endpoint granting or denying access
 * to a given set of endpoints.
 *
 * @property allowed_apis Accessible APIs.
 * @property denied_apis Denied access APIs.
 */
data class ApiRequestReply(
    val allowed_apis: Map<String, Map<String, ApiDescriptor>>,
    val denied_apis: List<String>
)
