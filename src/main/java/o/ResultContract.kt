/*
 * Base class for a typed request and result: it builds an Intent from the input and turns a result
 * code and Intent back into output.
 */
package o

import android.content.Context
import android.content.Intent

abstract class ResultContract<I, O> {
    /**
     * Returns null by default. A ContractResult can hold a null value, so a null result stays
     * distinct from having no result.
     */
    open fun getSynchronousResult(context: Context, input: I): ContractResult<O>? {
        return null
    }

    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    class ContractResult<T>(val value: T)
}
