package o

import kotlin.coroutines.coroutineContext

// Hands [block] to the handler that the calling coroutine's context provides.
fun contextCallTask(block: Function1<*, *>): suspend () -> Any? = {
    setGuidelineEnd.`FormatUtil$IllegalFormatConversionCategoryException`(coroutineContext).read(block)
}
