/*
 * Shows an alert dialog with a message as soon as it is constructed, and closes it through
 * Dismissible.dismiss.
 */
package o

import androidx.appcompat.app.AlertDialog as AppAlertDialog
import app.BaseActivity

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

class WaitingDialog  (
    activity: BaseActivity, message: String
) : Dismissible {
    private val dialog: AppAlertDialog

    /**
     * The layout is inflated with no parent and the message is set on its R.id.message view.
     * builder.show then creates and displays the dialog in one step.
     */
    init {
        val builder = AppAlertDialog.Builder(activity)
        val inflater: LayoutInflater = activity.getLayoutInflater()
        val dialogView: View = inflater.inflate(
            R.layout.waiting_dialog_layout,
            null
        )
        builder.setView(dialogView)
        (dialogView.findViewById<View>(R.id.message) as TextView)
            .setText(message)

        dialog = builder.show()
    }

    /**
     * Each instance owns exactly one dialog, created in init, and this dismisses it.
     */
    override fun dismiss() {
        dialog.dismiss()
    }
}
