package o

import okhttp3.Interceptor
import okhttp3.Response

/** OkHttp interceptor on the doorman client: passes each request on unchanged (the first commit shows no header or rewrite of its own). */
class BackendInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
