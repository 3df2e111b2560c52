/*
 * Calls ReadinessGate.prepare, suspends until the gate is ready, then looks up the string and
 * type, stores the result, and returns that same result.
 */
package o

open class SensitiveDataFetcher(
    private val types: SensitiveDataSource,
    private val notes: ResultStore,
    private val deleted: ReadinessGate
) {
    suspend fun fetchResult(str: String, sensitiveDataType: SensitiveDataType): Result2<String> {
        ReadinessGate.prepare()
        deleted.awaitReady()
        val s = types.lookup(str, sensitiveDataType)
        notes.store(s)
        return s
    }
}
