package o

/** Result of a Repository load: an error, or a success that may carry a reason (pending, partial, unknown). */
sealed class LoadResult {
    object Error : LoadResult()

    open class Success : LoadResult() {
        sealed class Reason : Success() {
            object Pending : Reason()
            object Partial : Reason()
            object Unknown : Reason()
        }
    }
}
