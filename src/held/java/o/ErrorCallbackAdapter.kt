/*
 * Observer that forwards each Result.error to the host's error handling. Its equality and hash
 * code come from a function reference that is bound to host and names onErrorReceived, so two
 * adapters for the same host compare equal.
 */
package o

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ErrorCallbackAdapter(
    private val host: MonitoredAddItemHost,
) : ValueObserver<Result.error>, FunctionAdapter {

    override fun onChanged(error: Result.error) {
        MonitoredAddItemHost.handleError(host, error)
    }

    /**
     * Equal only to objects that are both a ValueObserver and a FunctionAdapter with an equal
     * delegate.
     */
    override fun equals(other: Any?): Boolean =
        other is ValueObserver<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> =
        FunctionReferenceImpl(
            1, host, MonitoredAddItemHost::class.java,
            "onErrorReceived", "onErrorReceived(Lcom/telteno/idp/domain/utils/Result\$error;)V", 0,
        )

    /**
     * The hash is derived from the same delegate as equals, so equal adapters hash alike.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
