/*
 * Fetches the modified date for a key, stores that result, then returns it unchanged.
 */
package app

open class ModifiedDateLoader(

    private val types: SensitiveDataRepository,
    private val notes: ResultStore
) {

    suspend fun load(key: String): AccessResult<Unit> {
        val result = types.fetchModifiedDate(key)

        notes.store(result)

        return result
    }
}
