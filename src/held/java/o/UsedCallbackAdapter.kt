/*
 * Wraps a Kotlin function as a UsedConsumer, forwarding each accepted value to it.
 */
package o

import kotlin.jvm.internal.FunctionAdapter

class UsedCallbackAdapter(private val function: (Any?) -> Unit) : UsedConsumer, FunctionAdapter {
    @Override
    override fun accept(value: Any?) = function.invoke(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hashCode both use the wrapped function, so two adapters around the same
     * function compare equal.
     */
    override fun equals(other: Any?): Boolean =
        if (other is UsedConsumer && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
