/*
 * Click handler that first performs the given action and then dismisses the given dialog.
 */
package o

import androidx.appcompat.app.AlertDialog as AppDialog

import android.view.View

class ConfirmClickListener(
    private val revision: ClickAction,
    private val dialog: AppDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        this.revision.perform()
        this.dialog.dismiss()
    }
}
