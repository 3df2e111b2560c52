/*
 * Gson model of an error reply; the errors object and its message may both be absent, so both are
 * nullable.
 */
package app

import com.google.gson.annotations.SerializedName

/** The IAP server's error body: {"errors": {"code": ..., "message": ...}}. */
class ErrorResponse(@SerializedName("errors") val errors: Errors?) {
    class Errors(@SerializedName("code") val code: Int, @SerializedName("message") val message: String?)
}
