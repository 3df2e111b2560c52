/*
 * Loads a result, passes it to the checker, then returns the same result.
 */
package o

class CheckedResultReader(private val reader: ResultLoader, private val checker: ResultChecker) {
    suspend fun read(): Result2<*> {
        val result =  reader.read()
        checker.check(result)
        return result
    }
}
