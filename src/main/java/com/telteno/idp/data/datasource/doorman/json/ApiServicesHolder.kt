/*
 * Maps service names to their configuration holders. getAPI throws NoSuchAPISuppliedException for
 * an unknown service instead of returning null.
 */
package com.telteno.idp.data.datasource.doorman.json

import com.telteno.idp.data.datasource.doorman.NoSuchAPISuppliedException

class ApiServicesHolder(holder: Map<String, ApiServiceConfigurationsHolder>) : HashMap<String, ApiServiceConfigurationsHolder>(holder) {

    fun getAPI(service: String): ApiServiceConfigurationsHolder =
        this[service] ?: throw NoSuchAPISuppliedException()

}
