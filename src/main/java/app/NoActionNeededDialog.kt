package app

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog as AppDialog

/**
 * Dialog that notifies the user that no action is required.
 */
class NoActionNeededDialog(activity: Activity, email: String) {

    val dialog: AppDialog

    init {
        val builder = AppDialog.Builder(activity)

        // custom content view for the dialog
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.no_action_needed_dialog, null)
        builder.setView(dialogView)

        // show must assign dialog first because the OK listener dismisses it; the inflated views
        // remain reachable through dialogView.
        dialog = builder.show()

        dialogView.findViewById<TextView>(R.id.email).text = email
        dialogView.findViewById<Button>(R.id.ok_button).setOnClickListener {
            dialog.dismiss()
        }
    }
}
