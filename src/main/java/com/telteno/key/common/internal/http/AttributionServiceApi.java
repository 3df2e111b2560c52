/*
 * Retrofit interface that posts a string map as the body to the attributes endpoint and receives
 * an AttributionResponse carrying the id.
 */
package com.telteno.key.common.internal.http;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AttributionServiceApi
{
	@POST("/attr/v1/attributes")
	Call<AttributionResponse> getAttributionId(@Body HashMap<String,String> empty);
}
