/*
 * Retrofit interface that fetches the latest EULA version document, from the production or the
 * staging path, as an untyped Object.
 */
package com.telteno.key.common.internal.http;

import retrofit2.Call;
import retrofit2.http.GET;

public interface EulaApi
{

  String EULA_BASIC_URL = "https://download.vendor.example";

	@GET("/eula/latest/version.json")
	Call<Object> getEulaVersion();

	@GET("/eula-staging/latest/version.json")
	Call<Object> getStagingEulaVersion();
}
