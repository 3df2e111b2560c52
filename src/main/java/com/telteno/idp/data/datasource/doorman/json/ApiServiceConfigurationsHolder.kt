/*
 * Holds API access details keyed by configuration name and hands one out only if it has not
 * expired. Both getApiEndPoint overloads end in the String? version, using an ApiRequirement's
 * configuration string. A null name falls back to getAnyApiEndPoint.
 */
package com.telteno.idp.data.datasource.doorman.json

import com.telteno.idp.data.datasource.doorman.APIPastBestBeforeDateException
import com.telteno.idp.data.datasource.doorman.NoSuchAPISuppliedException

class ApiServiceConfigurationsHolder(holder: Map<String, ApiAccessDetails>) : HashMap<String, ApiAccessDetails>(holder) {
    /**
     * Throws APIPastBestBeforeDateException if the map is empty or every entry is expired.
     * Otherwise returns the first unexpired entry in the map's iteration order.
     */
    fun getAnyApiEndPoint(): ApiAccessDetails = this.filterValues {
        it.expired.not()
    }.let {
        it.keys.firstOrNull()?.let { key -> it[key] }
    } ?: throw APIPastBestBeforeDateException()

    fun getApiEndPoint(environment: ApiRequirement): ApiAccessDetails =
        environment.configuration.let {
            getApiEndPoint(it)
        }

    /**
     * An unknown name throws NoSuchAPISuppliedException, and a known but expired one throws
     * APIPastBestBeforeDateException.
     */
    fun getApiEndPoint(env: String?): ApiAccessDetails =
        env?.let {
            this[it]?.let { access ->
                if (access.expired) {
                    throw APIPastBestBeforeDateException()
                }
                access
            } ?: throw NoSuchAPISuppliedException()
        } ?: getAnyApiEndPoint()

}
