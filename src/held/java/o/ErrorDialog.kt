package o

/**
 * The result must be a Failure, or the constructor throws.
 */
class ErrorDialog(result: AccessResult.Read, private val fragment: BreachedItemFragment, activity: HostActivity): FailureDialog(activity, result as AccessResult.Read.Failure) {
    override fun onClosed() {
        super.onClosed()
        // Clearing the error to null keeps a stale error from showing again.
        fragment.viewModel.operationError.value = null
    }
}
