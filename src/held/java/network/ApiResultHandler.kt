/*
 * Turns deferred network responses into Result2 values. Each fetch function waits for its Deferred
 * on the IO dispatcher, maps the body to Success, and turns HTTP, IO and cancellation exceptions
 * into error results instead of throwing them. Every HttpException goes through toHttpError, which
 * separates server errors from client errors and reads the JSON error body for the code and
 * message. fetchByRef also checks the response reference against the expected one.
 */
package network

import com.telteno.idp.data.datasource.json.ItemListResponse
import com.telteno.idp.data.datasource.json.ItemResponse
import com.telteno.idp.data.datasource.json.ScanResponse
import com.telteno.idp.domain.model.LimitedItems
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class ApiResultHandler(private val dateValue: DateValueProvider) {

    companion object {
        /**
         * The native library loads once, when the companion object is first initialized, so the
         * first call to itemsOf also triggers it; System.loadLibrary throws UnsatisfiedLinkError
         * if the library cannot be found.
         */
        init {
            System.loadLibrary("c1dcbb")
        }

        @JvmStatic
        external fun m(
            p0: Any?,
            p1: Any?,
            p2: Int,
            p3: Any?,
            p4: Any?,
            p5: Int,
            p6: Any?,
            p7: Any?,
            p8: Int,
            p9: Any?,
            p10: Any?,
            p11: Int,
            p12: Any?
        ): Int

        /**
         * Shared by fetchByRef and fetchItemsWithRef, so both return the same list field of an
         * ItemResponse.
         */
        @JvmStatic
        fun itemsOf(resp: ItemResponse): LimitedItems =
            resp.data.items_list
    }

    /**
     * Fetches items and checks that their reference matches the expected one
     *
     * @param packageRef  expected reference; a mismatch yields a server error
     * @param items       deferred result, items to fetch
     */
    suspend fun fetchByRef(
        packageRef: String,
        items: Deferred<ItemResponse>,
    ): Result2<Unit> = GlobalScope.async {
        // Each fetch runs in GlobalScope.async and then awaits at once. The caller suspends until
        // it finishes, but the work is not a child of the caller's scope.
        return@async try {
            withContext(Dispatchers.IO) {
                val result = items.await()

                when {
                    // A reference mismatch yields a ServerError with no message even though the
                    // HTTP call succeeded; for example, expecting "A" and receiving "B" gives that
                    // error, not Success.
                    result.data.ref != packageRef -> {
                        Result2.HttpError.ServerError()
                    }
                    else -> {
                        Result2.Success(
                            Unit,
                            itemsOf(result)
                        )
                    }
                }
            }
        } catch (e: HttpException) {
            toHttpError(e)
        } catch (e: IOException) {
            Result2.HttpError.IoError(e.message)
        } catch (e: CancellationException) {
            // Catching CancellationException makes a cancelled await return Cancelled with the
            // exception's message, so the cancellation does not propagate as an exception.
            Result2.Cancelled(e.message)
        }
    }.await()

    /**
     * Fetch Items together with their reference
     *
     * @param items   deferred items to fetch
     */
    suspend fun fetchItemsWithRef(
        items: Deferred<ItemResponse>
    ): Result2<*> = GlobalScope.async {
        return@async try {
            withContext(Dispatchers.IO) {
                val result: ItemResponse = items.await()
                // Unlike fetchByRef, this does not check the reference; it returns it as the
                // success value, next to the item list.
                Result2.Success(result.data.ref, itemsOf(result))
            }
        } catch (e: HttpException) {
            toHttpError(e)
        } catch (e: IOException) {
            Result2.HttpError.IoError(e.message)
        } catch (e: CancellationException) {
            Result2.Cancelled(e.message)
        }
    }.await()

    /**
     * Fetch ScanResponse data
     *
     * @param scan  scan response to fetch
     */
    suspend fun fetchScan(
        scan: Deferred<ScanResponse>
    ): Result2<*> = GlobalScope.async {
        return@async try {
            withContext(Dispatchers.IO) {
                val result = scan.await()
                // Only the scanres field is returned; the rest of the scan response is dropped.
                Result2.Success(result.data.scanres)
            }
        } catch (e: HttpException) {
            toHttpError(e)
        } catch (e: IOException) {
            Result2.HttpError.IoError(e.message)
        } catch (e: CancellationException) {
            Result2.Cancelled(e.message)
        }
    }.await()

    /**
     * Fetch ItemListResponse data
     *
     * @param items  items to fetch
     */
    suspend fun fetchItemList(
        items: Deferred<ItemListResponse>
    ): Result2<*> = GlobalScope.async {
        return@async try {
            withContext(Dispatchers.IO) {
                val result = items.await()
                Result2.Success(result.data)
            }
        } catch (e: HttpException) {
            toHttpError(e)
        } catch (e: IOException) {
            Result2.HttpError.IoError(e.message)
        } catch (e: CancellationException) {
            Result2.Cancelled(e.message)
        }
    }.await()

    /**
     * Converts HttpException result data error to [Result2.HttpError]
     *
     * @param http  current http error
     */
    private fun toHttpError(http: HttpException): Result2.HttpError =
        when (http.code()) {
            in 500..599 -> Result2.HttpError.ServerError(
                http.message
            )
            else -> {
                // For non-5xx codes the error body is read as a string. A missing response or body
                // leaves json null, which Gson turns into a null apiError.
                val json =
                    http.response()?.errorBody()?.string()
                val apiError = try {
                    Gson().fromJson(
                        json,
                        ErrorBody::class.java
                    )
                } catch (e: JsonParseException) {
                    // Malformed JSON does not fail the mapping; code and message just become null
                    // and the status code alone picks the error type.
                    null
                }

                val code = apiError?.error?.code
                val message = apiError?.error?.message

                // Client statuses map one to one onto ClientError subtypes; any other code, such
                // as 409 or a 3xx, falls through to Other.
                when (http.code()) {
                    400 -> Result2.HttpError.ClientError.BadRequest(
                        code,
                        message
                    )
                    401 -> Result2.HttpError.ClientError.Unauthorized(
                        code,
                        message
                    )
                    403 -> when {
                        // The null-safe equals returns false for a null code, so a 403 without a
                        // parsable body is Forbidden; a code of "LICENSE_NO_FEATURE" in any case
                        // gives NoFeature.
                        code.equals(
                            "license_no_feature",
                            ignoreCase = true
                        ) -> Result2.HttpError.ClientError.NoFeature(
                            code,
                            message
                        )
                        else -> Result2.HttpError.ClientError.Forbidden(
                            code,
                            message
                        )
                    }
                    404 -> Result2.HttpError.ClientError.NotFound(
                        code,
                        message
                    )
                    423 -> Result2.HttpError.ClientError.Locked(
                        code,
                        message
                    )
                    else -> Result2.HttpError.ClientError.Other(
                        code,
                        message
                    )
                }
            }
        }
}
