/*
 * Declares the identity backend's Retrofit endpoints, each a POST whose JSON body comes from the
 * given request object or map. Every reply is a Deferred that a coroutine caller awaits. Paths
 * have no leading slash, so they resolve under the base URL's path.
 */
package com.telteno.idp.data.datasource

import com.telteno.idp.data.datasource.json.AddItemRequest
import com.telteno.idp.data.datasource.json.BreachUnseenResponse
import com.telteno.idp.data.datasource.json.BreachUpdateResponse
import com.telteno.idp.data.datasource.json.BreachUpdatesRequest
import com.telteno.idp.data.datasource.json.CreateItemRequest
import com.telteno.idp.data.datasource.json.GetItemRequest
import com.telteno.idp.data.datasource.json.ItemListResponse
import com.telteno.idp.data.datasource.json.ItemResponse
import com.telteno.idp.data.datasource.json.RemoveItemRequest
import com.telteno.idp.data.datasource.json.ScanResponse
import com.telteno.idp.data.datasource.json.UpdateItemRequest
import com.telteno.idp.data.datasource.json.UserInitResponse
import com.telteno.idp.data.datasource.json.UserInitializationRequest
import com.telteno.idp.data.datasource.json.UserUpdateLocaleRequest

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.POST

interface IdpBackendApi {

  @POST("user/init")
  fun firstTimeInitialization(@Body request: UserInitializationRequest): Deferred<UserInitResponse>

  @POST("user/update-locale")
  fun updateUserLocale(@Body request: UserUpdateLocaleRequest): Deferred<UserInitResponse>

  @POST("email/monitor")
  fun createItem(@Body request: CreateItemRequest): Deferred<ItemResponse>

  /**
   * deleteItem, resendConfirmEmail and primaryItem all send an UpdateItemRequest, so only the path
   * picks the action.
   */
  @POST("email/unmonitor") // delete
  fun deleteItem(@Body request: UpdateItemRequest): Deferred<ItemResponse>

  @POST("email/resend-conf-email")
  fun resendConfirmEmail(@Body request: UpdateItemRequest): Deferred<ItemResponse>

  @POST("email/set-primary-contact")
  fun primaryItem(@Body request: UpdateItemRequest): Deferred<ItemResponse>


  @POST("v2/items/get-breach-updates")
  fun getBreachUpdates(@Body request: BreachUpdatesRequest): Deferred<BreachUpdateResponse>

  @POST("v2/items/get-breach-unseen")
  fun getBreachUnseen(@Body request: @JvmSuppressWildcards Map<String, Any?>): Deferred<BreachUnseenResponse>

  @POST("items/list")
  fun getAllItemsAsync(@Body request: GetItemRequest): Deferred<ItemListResponse>

  /**
   * No annotation is needed here: String is final, so Kotlin generates no wildcard for this map.
   */
  @POST("items/scan")
  fun scanItems(@Body request: Map<String, String>): Deferred<ScanResponse>

  @POST("items/remove")
  fun removeItem(@Body request: RemoveItemRequest): Deferred<ItemResponse>

  @POST("items/add")
  fun addItem(@Body request: AddItemRequest): Deferred<ItemResponse>

}
