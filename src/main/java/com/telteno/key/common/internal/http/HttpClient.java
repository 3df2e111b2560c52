/*
 * Builds the Retrofit services for the backend and the EULA server on first use and caches them.
 * The backend base URL must be set, through init or setBaseUrl, before getBackendApi is first
 * called. Changing the URL drops the cached backend service, so the next call rebuilds it on the
 * new URL. All methods are synchronized, so the URL and the cached service always change together.
 */
package com.telteno.key.common.internal.http;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit client of the Key backend; the base URL is the backend_url string resource. */
public final class HttpClient
{
	private static String baseUrl;
	private static BackendApi backendApi;
	private static EulaApi eulaApi;

	private HttpClient()
	{
	}

	/** Reads the backend base URL from the app's resources; call once at start-up. */
	public static void init( Context context )
	{
		setBaseUrl( context.getString( com.telteno.key.R.string.backend_url ) );
	}

	public static synchronized void setBaseUrl( String url )
	{
		baseUrl = url;
		// Without this reset, calls would keep going to the old URL.
		backendApi = null;
	}

	public static synchronized BackendApi getBackendApi()
	{
		if ( backendApi == null )
		{
			if ( baseUrl == null )
				throw new IllegalStateException( "HttpClient.init was not called" );
			backendApi = new Retrofit.Builder()
					.baseUrl( baseUrl )
					.addConverterFactory( GsonConverterFactory.create() )
					// Answers come on the main thread, as Retrofit does on a device, so callbacks may touch views.
					.callbackExecutor( new android.os.Handler( android.os.Looper.getMainLooper() )::post )
					.build()
					.create( BackendApi.class );
		}
		return backendApi;
	}

	/** Retrofit service reading the latest EULA version from the download server. */
	public static synchronized EulaApi getEulaService()
	{
		if ( eulaApi == null )
		{
			// Built on a fixed base URL, so setBaseUrl never affects this service.
			eulaApi = new Retrofit.Builder()
					.baseUrl( EulaApi.EULA_BASIC_URL )
					.addConverterFactory( GsonConverterFactory.create() )
					.build()
					.create( EulaApi.class );
		}
		return eulaApi;
	}
}
