/*
 * Declares the doorman tokens call, which sends the requested APIs and region and gets back the
 * allowed and denied APIs.
 */
package com.telteno.idp.data.datasource.doorman

import com.telteno.idp.data.datasource.doorman.json.ApiRequestBody
import com.telteno.idp.data.datasource.doorman.json.ApiRequestReply

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface DoormanBackendApi {

  /**
   * Retrofit skips a null header, so omitting auth sends no Authorization.
   */
  @POST("tokens")
  fun requestApis(@Header("Authorization") auth: String? = null, @Body request: ApiRequestBody): Deferred<ApiRequestReply>

}
