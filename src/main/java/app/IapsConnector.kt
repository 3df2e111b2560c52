/*
 * Talks to an in-app purchase backend over HTTPS. fetchProducts and registerPurchase each hand a
 * command to request, which runs on the IO dispatcher, retries while the backend reports being
 * unreachable, and returns the response body as text for the caller to parse with Gson. The uuid,
 * token and secret given through the setters are shared state read on every call, so they need to
 * be set before any request. Failures surface as IAPsException with an ErrorCode, while connection
 * IOExceptions are logged and rethrown.
 */
package app

import com.telteno.billing.IAPsException
import o.AppLog as IapsLog
import o.ErrorCode
import app.Identification as ClientInfo
import app.SignedReceipt as Partition
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IapsConnector private constructor(private val endpoint: IapsEndpoint, private val userAgent: String) :
    IapsApi {
    /**
     * When null, fetchProducts sends no query and the purchase's client info carries a null uuid.
     */
    private var uuid: String? = null
    /**
     * token and secret become the first two path segments of every request URL.
     */
    private var token: String = ""
    private var secret: String = ""

    constructor(userAgent: String) : this(IapsEndpoint(), userAgent)

    override fun setUuid(uuid: String?) {
        this.uuid = uuid
    }

    override fun setToken(token: String) {
        this.token = token
    }

    override fun setSecret(secret: String) {
        this.secret = secret
    }

    @Throws(IAPsException::class, UnsupportedEncodingException::class)
    override suspend fun fetchProducts(): Map<String, ProductInfo> {
        // A uuid of a+b is URL-encoded into the query ?uuid=a%2Bb, while a null uuid gives an
        // empty query.
        val params = uuid?.let {
            "?${K}=${URLEncoder.encode(it, "UTF-8")}"
        } ?: ""
        return try {
            val response = request("product", query = params)
            // Only the products map of the parsed response is returned, and a malformed body
            // becomes INVALID_JSON.
            Gson().fromJson(response, ProductsResponse::class.java).products
        } catch (e: JsonSyntaxException) {
            throw IAPsException(ErrorCode.INVALID_JSON, "server response invalid JSON structure")
        }
    }

    @Throws(IAPsException::class)
    override suspend fun registerPurchase(
        productId: String,
        clientId: String,
        partitionId: String,
        partitionName: String
    ): PurchaseResponse {
        // The purchase body nests the client id with the current uuid and the partition id with
        // its name, and request serializes it with Gson.
        val client = ClientInfo(clientId, uuid)
        val partition = Partition(partitionId, partitionName)
        val body = PurchaseRequest(productId, client, partition)
        return try {
            val response = request("purchase", body = body)
            Gson().fromJson(response, PurchaseResponse::class.java)
        } catch (e: JsonSyntaxException) {
            throw IAPsException(ErrorCode.INVALID_JSON, "server response invalid JSON structure")
        }
    }

    /**
     * Without a body the connection keeps its default GET method, and with one it sends a JSON
     * POST.
     */
    private suspend fun request(cmd: String, body: Any? = null, query: String? = null): String = withContext(Dispatchers.IO) {
        IapsLog.d(TAG, "doRequest($cmd)", true)

        var conn: HttpsURLConnection? = null
        var responseCode: Int
        var err: ErrorResponse?

        val url = String.format(
            "%s/%s/%s/%s",
            token,
            secret,
            cmd,
            query ?: ""
        )

        // The URL joins token, secret, cmd and query with slashes, so cmd product with query
        // ?uuid=x gives token/secret/product/?uuid=x.
        IapsLog.i(TAG, url)
        IapsLog.i(TAG, body.toString())

        // There is one policy per call, and its shouldRetry is consulted only after a retryable
        // result and decides when the loop stops.
        val rp = RetryPolicy()
        do {
            try {
                IapsLog.d(TAG, "IAPS request start: $url")

                // Each attempt opens a fresh connection after disconnecting the previous attempt's
                // one.
                conn?.disconnect()
                val u = URL(url)
                conn = u.openConnection() as HttpsURLConnection

                if (userAgent.isNotEmpty()) {
                    conn.setRequestProperty(USER_AGENT, userAgent)
                }
                // A transaction id is fetched anew on each attempt.
                val ts = TransactionIds.next()
                IapsLog.i(TAG, "Sending request with X-Transaction $ts", true)
                conn.setRequestProperty(X_TRANSACTION, ts)

                if (body != null) {
                    conn.setRequestProperty(CONTENT_TYPE, APPLICATION_JSON)
                    conn.requestMethod = "POST"

                    conn.doOutput = true
                    val os = conn.outputStream
                    // The body is serialized by Gson and encoded as UTF-8, Kotlin's default for
                    // toByteArray.
                    os.write(Gson().toJson(body).toByteArray())
                }

                // Reading responseCode sends the request, and the error body is parsed on each
                // attempt so the retry check can see backend error codes; with no error stream,
                // Gson returns null and err stays null.
                responseCode = conn.responseCode
                val errStr = conn.errorStream?.bufferedReader()?.readText()
                err = Gson().fromJson(errStr, ErrorResponse::class.java)
            } catch (ex: IOException) {
                IapsLog.e(TAG, "Connection to IAP backend failed with exception: $ex")
                // IOExceptions are not retried and end the call.
                throw ex
            }
            // Retry while the backend or the stores behind it report being unreachable
        } while ((responseCode == HttpsURLConnection.HTTP_UNAVAILABLE ||
                    err?.errors?.let { ErrorCode.fromCode(it.code) } == ErrorCode.APP_STORE_UNREACHABLE ||
                    err?.errors?.let { ErrorCode.fromCode(it.code) } == ErrorCode.PROVISIONING_SERVICE_UNREACHABLE) &&
            rp.shouldRetry()
        )

        // After the loop, conn and responseCode belong to the last attempt, even when retries ran
        // out on a 503.
        IapsLog.d(TAG, "IAPS request done, responseCode: $responseCode")
        when (responseCode) {
            HttpsURLConnection.HTTP_OK -> {
                val res = conn.inputStream?.bufferedReader()?.readText() ?: ""
                conn.disconnect()
                res
            }
            -1 -> {
                val errorCode = ErrorCode.INVALID_HTTP_RESPONSE
                throw IAPsException(errorCode, "server response is not valid HTTP, please check endpoint URL")
            }
            else -> {
                // The raw error text is logged, then parsed so its code can be mapped to an
                // ErrorCode.
                val s = conn.errorStream?.bufferedReader()?.readText()

                IapsLog.e(TAG, "IAPS backend HTTP code: $responseCode\nRaw error: $s")
                var errorCode: ErrorCode? = null
                try {
                    val er = Gson().fromJson(s, ErrorResponse::class.java)
                    errorCode = er?.errors?.let { ErrorCode.fromCode(it.code) }
                    // The JsonSyntaxException handler does not catch this exception, so it leaves
                    // unchanged, and an unparsable-to-null body gives a null code and message.
                    throw IAPsException(errorCode, er?.errors?.message)
                } catch (e: JsonSyntaxException) {
                    errorCode = ErrorCode.INVALID_JSON
                    throw IAPsException(errorCode, "server response invalid JSON structure")
                }
            }
        }
    }

    companion object {
        private val TAG = "IAPSConnector"
        private val APPLICATION_JSON = "application/json"
        private val USER_AGENT = "User-Agent"
        private val CONTENT_TYPE = "Content-Type"
        private val X_TRANSACTION = "X-Transaction"

        /**
         * This is the query parameter name under which fetchProducts sends the uuid.
         */
        private val K = "uuid"
    }
}
