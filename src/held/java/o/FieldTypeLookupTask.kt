/*
 * Runs one lookup of query against source when called and hands the result's key to the callback,
 * with Fallbacks.empty() in place of a null value; the Callable result is null.
 */
package o

import java.util.concurrent.Callable

internal class FieldTypeLookupTask(
    private val source: FieldTypeSource,
    private val query: String,
    private val callback: LookupCallback
) : Callable<Any?> {

    @Throws(Exception::class)
    override fun call(): Any? {
        val result = FieldTypeSource.lookup(source, query)
        if (result.value != null) {
            callback.onResult(result.key, result.value)
        } else {
            callback.onResult(result.key, Fallbacks.empty())
        }
        return null
    }
}
