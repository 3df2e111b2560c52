/*
 * Builds the backend API client on the first api() call and returns that same instance afterwards.
 * Its OkHttp stack runs every request through an interceptor built from the source and the
 * "idprot" requirement, with 60-second connect and read timeouts, and Retrofit adds Gson
 * conversion plus the deferred call adapter.
 */
package o

import com.telteno.idp.data.datasource.IdpBackendApi
import com.telteno.idp.data.datasource.doorman.json.ApiRequirement
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import o.AccessProvider as RequestDataSource
import o.DoormanInterceptor as ApiRequirementInterceptor

public class IdpApiProvider(private val source: RequestDataSource) {

    private lateinit var idpApi: IdpBackendApi

    public fun api(): IdpBackendApi {

        if (!::idpApi.isInitialized) {
            val okHttpClientBuilder =
                ApiRequirementInterceptor(
                    source,
                    ApiRequirement("idprot", 1),
                ).let {
                    // As an application interceptor it runs once per call, not again for redirects
                    // or retries.
                    OkHttpClient.Builder()
                        .addInterceptor(it)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                }
            val idpRetrofit =
                Retrofit.Builder()
                    .baseUrl("https://localhost/")
                    .client(okHttpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(DeferredCallAdapters.createCallAdapterFactory())
                    .build()


            // Retrofit returns a proxy whose methods map to the annotated endpoints of
            // IdpBackendApi.
            idpApi = idpRetrofit.create(IdpBackendApi::class.java)
        }

        return idpApi
    }

}
