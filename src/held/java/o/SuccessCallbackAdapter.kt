/*
 * Observer that forwards each Boolean value to the host's success handling. Its equality and hash
 * code come from a function reference that is bound to host and names onSuccessReceived, so two
 * adapters for the same host compare equal and hash alike.
 */
package o

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SuccessCallbackAdapter(
    private val host: MonitoredAddItemHost,
) : ValueObserver<Boolean>, FunctionAdapter {

    override fun onChanged(skipped: Boolean) {
        MonitoredAddItemHost.handleSuccess(host, skipped)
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
            "onSuccessReceived", "onSuccessReceived(Z)V", 0,
        )

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
