/*
 * Closed set of answers to an access request. The answer is either a success with details, or a
 * failure: unreachable, a server error, or one of three denials. Because the class is sealed, a
 * when over it can be exhaustive.
 */
package o

import com.telteno.idp.data.datasource.doorman.json.ApiAccessDetails

/** What an AccessProvider answers: the access details, or why there are none. */
sealed class AccessOutcome {
    class Success(val details: ApiAccessDetails) : AccessOutcome()

    sealed class Failure : AccessOutcome() {
        /** The Doorman could not be reached. */
        object Unavailable : Failure()

        object ServerError : Failure()

        sealed class Denied : Failure() {
            object Unauthorized : Denied()
            object RateLimited : Denied()
            object Forbidden : Denied()
        }
    }
}
