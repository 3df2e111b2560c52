/*
 * Lets Retrofit interface methods return Deferred<T>. The factory claims only Deferred return
 * types and gives each one an adapter that enqueues the call. The deferred is then completed with
 * the body, or failed with the transport error or an HttpException. Cancellation flows back from
 * the deferred to the HTTP call.
 */
package o

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/** Retrofit call adapters that return a coroutine Deferred of the body for API methods declared as Deferred<T>. */
object DeferredCallAdapters {

    @JvmStatic
    fun createCallAdapterFactory(): CallAdapter.Factory = DeferredFactory

    private object DeferredFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Returning null lets Retrofit try the next factory for any other return type.
            if (getRawType(returnType) != Deferred::class.java) return null
            require(returnType is ParameterizedType) { "Deferred return type must be parameterized as Deferred<Foo>" }
            // The type argument becomes the type the converter decodes: Foo for Deferred<out Foo>,
            // since wildcards resolve to their upper bound.
            return BodyCallAdapter<Any>(getParameterUpperBound(0, returnType))
        }
    }

    private class BodyCallAdapter<T : Any>(private val responseType: Type) : CallAdapter<T, Deferred<T>> {
        override fun responseType(): Type = responseType

        override fun adapt(call: Call<T>): Deferred<T> {
            val deferred = CompletableDeferred<T>()
            // Cancelling the deferred cancels the HTTP call.
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) call.cancel()
            }
            call.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    deferred.completeExceptionally(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    val body = response.body()
                    // A 2xx response with no body, such as a 204, also fails, because the deferred
                    // carries a non-null T.
                    if (response.isSuccessful && body != null) {
                        deferred.complete(body)
                    } else {
                        deferred.completeExceptionally(HttpException(response))
                    }
                }
            })
            return deferred
        }
    }
}
