/*
 * Handles the error dialog's cancel button: it dismisses the dialog first, then calls the
 * fragment's onCancelled.
 */
package app

import android.app.AlertDialog
import android.view.View

class CancelClickListener(private val fragment: AvenueActivationFragment, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        fragment.onCancelled()
    }
}
