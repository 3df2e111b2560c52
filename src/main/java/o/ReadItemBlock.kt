/*
 * Runs a non-forced VerifyRequest.read that reports its outcome to callback.
 */
package o

class ReadItemBlock(private val request: VerifyRequest, private val callback: Sync.SyncCallback?) {
    suspend fun run() = request.read(callback, false)
}
