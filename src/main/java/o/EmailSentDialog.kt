/*
 * Shows a cancelable dialog that displays the given text. Its OK button is wired to
 * OkButtonListener, which receives both this object and the dialog. close() ends the hosting
 * activity.
 */
package o

import androidx.appcompat.app.AlertDialog as AppAlertDialog

import android.app.Activity
import android.widget.Button
import android.widget.TextView

open class EmailSentDialog(private val activity: Activity, s: String) {
    init {
        val builder = AppAlertDialog.Builder(activity)
        val view = activity.layoutInflater.inflate(R.layout.dialog_email_sent, null)
        builder.setView(view)
        builder.setCancelable(true)
        // The inflated view is kept, so its child views are looked up on that view after the
        // dialog is shown.
        val dialog = builder.show()

        view.findViewById<TextView>(R.id.email_label).text = s
        // The listener gets this object, so subclasses that override close change what happens on
        // OK.
        view.findViewById<Button>(R.id.ok_button).setOnClickListener(OkButtonListener(this, dialog))
    }

    open fun close() {
        activity.finish()
    }
}
