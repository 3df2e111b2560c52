package com.telteno.idp.data.datasource.doorman.json

import java.net.URI

/**
 * Describes information needed to contact and parametrize contact with a
 * specific API endpoint.
 */
data class ApiAccessDetails(
    val baseUrl: String,
    val ttl: Int,
    val headers: Map<String, String>?,
    val params: Map<String, String>?,
    val creationStamp: Long = System.currentTimeMillis()
) {
  /**
   * Integer division drops the partial second, so expiry comes only once more than ttl whole
   * seconds have passed; ttl 60 expires at 61 seconds.
   */
  val expired: Boolean
    get() = (System.currentTimeMillis() - creationStamp) / 1000L > ttl
  /**
   * Throws if baseUrl is not a valid URI.
   */
  val uri: URI get() = URI(baseUrl)
}
