/*
 * Builds the Retrofit API for the Doorman backend from an OkHttp client with BackendInterceptor
 * and 60-second connect and read timeouts, Gson conversion and a call adapter from
 * DeferredCallAdapters.
 */
package o

import android.content.Context
import com.telteno.idp.data.datasource.doorman.DoormanBackendApi
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Suppress("DEPRECATION")
object DoormanApiFactory {

    @JvmStatic
    fun createDoormanBackendApi(context: Context): DoormanBackendApi {
        val client = OkHttpClient().newBuilder()
            .addInterceptor(BackendInterceptor())
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .build()

        // The base URL is read from the given Context's string resources on each call, and
        // Retrofit rejects a URL that does not end with a slash.
        return Retrofit.Builder()
            .baseUrl(context.getString(R.string.DOORMAN_URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(DeferredCallAdapters.createCallAdapterFactory())
            .build()
            .create(DoormanBackendApi::class.java)
    }
}
