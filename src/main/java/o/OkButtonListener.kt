package o

import android.view.View
import androidx.appcompat.app.AlertDialog

/** OK of the email-sent dialog: closes the dialog, then the dialog's close() (which finishes the activity). */
class OkButtonListener(private val owner: EmailSentDialog, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        owner.close()
    }
}
