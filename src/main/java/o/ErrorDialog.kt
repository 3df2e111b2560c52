/*
 * A failure dialog for Kind2 errors. The constructor's cast rejects any other kind, and closing
 * sets passwordResult to null, which onErrorReceived ignores.
 */
package o

import app.BaseActivity as HostActivity

class ErrorDialog(result: AccessResult.Error, private val fragment: BreachedItemFragment, activity: HostActivity): FailureDialog(activity, result as AccessResult.Error.Kind2) {
    override fun onClosed() {
        super.onClosed()
        fragment.viewModel.passwordResult.value = null
    }
}
