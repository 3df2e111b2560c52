/*
 * Click listener that dismisses the handler's current dialog and does nothing when that dialog is
 * null.
 */
package o

import android.view.View

class DismissDialogListener(private val request: DialogHandler) : View.OnClickListener {

    override fun onClick(view: View?) {
        val dialog = request.dialog
        if (dialog != null) {
            dialog.dismiss()
        }
    }
}
