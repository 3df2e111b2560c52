/*
 * Supplies the IdpBackendApi that repositories call. A given provider's api() takes precedence;
 * otherwise a Retrofit client is built on first read, with 60-second connect and read timeouts,
 * Gson bodies and the Deferred call adapter. Both read() and apiHolder go through the same lazy
 * value, so the API is obtained once per instance.
 */
package o

import com.telteno.idp.data.datasource.IdpBackendApi
import java.util.concurrent.TimeUnit
import java.util.function.Supplier
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holder of the ID-protection backend API (also bound as AlertSettings, MainThreadHolder,
 * IdpBackendApiProvider): the [provider]'s client, which reaches the IdP through the Doorman's
 * access, or else a plain Retrofit client on [baseUrl], by default the idp_base_url string
 * resource, built on first use; MainThread and AutofillSetting are built from it too.
 */
open class DateValue(private val baseUrl: String? = null, private val provider: IdpApiProvider? = null) {

    /** The app's client: IdpApiProvider's, whose calls reach the IdP through the Doorman's access. */
    constructor(provider: IdpApiProvider) : this(null, provider)

    private val api: IdpBackendApi by lazy {
        // A non-null provider returns early, so baseUrl and the timeouts then play no part.
        provider?.let { return@lazy it.api() }
        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl ?: AppContextHolder.getContext().getString(R.string.idp_base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(DeferredCallAdapters.createCallAdapterFactory())
            .build()
            .create(IdpBackendApi::class.java)
    }

    /** Gives the API the repositories call through. */
    val apiHolder: Supplier<IdpBackendApi?> = Supplier { api }

    fun read(): IdpBackendApi? = apiHolder.get()
}
