/*
 * Loads repository data of the given type for a key, stores the result, then returns it.
 */
package app

class PasswordListLoader(
    private val types: SensitiveDataRepository,
    private val notes: ResultStore
) {

    suspend fun loadPasswords(key: String, type: SensitiveDataType): AccessResult<Unit> {
        val result = types.load(type, key)

        notes.store(result)

        return result
    }
}
