/*
 * The hierarchy is sealed, so a when over it can cover Error, Response.Success and
 * Response.Failure.Rejected exhaustively; only Error is generic, in its message type.
 */
package app

/** Outcome of checking an input with the ID-protection backend: a failed call, or the backend's answer. */
sealed class Result {
    /** The call failed; [message] says why. */
    class Error<T>(val message: T) : Result()

    /** The backend answered. */
    sealed class Response : Result() {
        /** The input was accepted. */
        object Success : Response()

        sealed class Failure : Response() {
            /** The input was refused, with the backend's error [code]. */
            data class Rejected(val code: String?) : Failure()
        }
    }
}
