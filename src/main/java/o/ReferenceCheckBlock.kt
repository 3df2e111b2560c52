/*
 * Forces a read, then reports through callback whether any loaded breach has the reference s.
 */
package o

class ReferenceCheckBlock(private val s: String, private val request: VerifyRequest, private val callback: (VerifyRequest.BreachCheckResult) -> Unit) {
    suspend fun run() {
        if (s.isEmpty()) {
            return
        }

        request.read(null, true)
        val breachesState = request.breachesState.value
        val breachesCache = request.loadSummary()

        // No callback runs for an empty s, a cached count of 0 or 1, or a state other than
        // breachesGotten, such as the summary state set after a failed sync.
        if ((breachesCache?.itemsCount ?: 0) > 1 && breachesState is VerifyRequest.BreachesState.breachesGotten) {
            if (breachesState.items.any { it.breach.ref == s }) {
                callback(VerifyRequest.BreachCheckResult.NewBreachesFound)
            } else {
                callback(VerifyRequest.BreachCheckResult.NoActionNeeded)
            }
        }
    }
}
