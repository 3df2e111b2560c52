/*
 * Holds a numeric code and an optional debug message, set through a chained Builder whose build()
 * copies both onto a new instance; toString shows the code as passed through
 * ResponseCodeFormatter.
 */
package o

class ErrorResponse {
    var code: Int = 0
    var debugMessage: String? = null

    override fun toString(): String {
        val formattedCode = ResponseCodeFormatter.format(code)
        val formattedDebugMessage = debugMessage
        return "Response Code: $formattedCode, Debug Message: $formattedDebugMessage"
    }

    class Builder {
        private var code: Int = 0
        /**
         * The outer field starts as null, but a builder never given a message yields an empty
         * string instead.
         */
        private var debugMessage: String? = ""

        fun setCode(code: Int): Builder {
            this.code = code
            return this
        }

        fun setDebugMessage(debugMessage: String?): Builder {
            this.debugMessage = debugMessage
            return this
        }

        fun build(): ErrorResponse {
            val errorResponse = ErrorResponse()
            errorResponse.code = code
            errorResponse.debugMessage = debugMessage
            return errorResponse
        }
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}
