package o

internal class ErrorObserver(private val fragment: BreachedItemFragment): DataObserver<Pair<AccessResult.Read, OperationType>?> {
    /**
     * Null values are forwarded too. The fragment ignores them, and ErrorDialog resets the error
     * to null.
     */
    override fun onChanged(t: Pair<AccessResult.Read, OperationType>?) {
        fragment.onErrorReceived(t)
    }
}
