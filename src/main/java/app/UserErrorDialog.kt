/*
 * Shows an error dialog for an HTTP failure as soon as the object is constructed. The failure's
 * code picks a title resource and a message, which is either a string resource or the given url.
 * These fill the title and message of a custom layout whose OK button closes the dialog. dismiss()
 * closes the same dialog that the button and its dismiss listener act on.
 */
package app

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog as StyledAlertDialog
import o.Result2

class UserErrorDialog constructor(context: Activity, item: Result2.Failure.Http, url: String = "") : Dismissible {
    private var mDialog: StyledAlertDialog? = null

    init {
            // Six of the listed codes pair the shared cannot-be-added title with url as the
            // message, while could_not_complete_purchase uses two resources. Unknown codes give a
            // pair of nulls, so the fallbacks below apply.
            val messages = when(item.code) {
                "invalid_input_params" -> Pair(
                    R.string.error_title_item_cannot_be_added,
                    url
                )
                "could_not_complete_purchase" -> Pair(
                    R.string.could_not_complete_purchase,
                    R.string.could_not_complete_purchase_subtext
                )
                "item_too_short" -> Pair(
                    R.string.error_title_item_cannot_be_added,
                    url
                )
                "item_already_monitored" -> Pair(
                    R.string.error_title_item_cannot_be_added,
                    url
                )
                "item_too_long" -> Pair(
                    R.string.error_title_item_cannot_be_added,
                    url
                )
                "invalid_email_addr" -> Pair(
                    R.string.error_title_item_cannot_be_added,
                    url
                )
                "item_unsupported_char" -> Pair(
                    R.string.error_title_item_cannot_be_added,
                    url
                )
                else -> Pair(null, null)
            }
        val builder = StyledAlertDialog.Builder(context)
        val view = context.layoutInflater.inflate(R.layout.dialog_generic_user_error, null);
        builder.setView(view)
        builder.setCancelable(true)
        val dialogTitle = view.findViewById<TextView>(R.id.title)
        // A null title falls back to the generic title resource.
        if(messages.first is Int) {
            dialogTitle.setText(messages.first as Int)
        }
        else {
            dialogTitle.setText(R.string.generic_user_error_title)
        }
        val dialogMessage = view.findViewById<TextView>(R.id.message)
        // The message is chosen in this order: a resource id, then a non-blank url, then
        // item.message, then the generic resource. With the default url of "", an item_too_long
        // failure shows the server's message.
        if(messages.second != null && messages.second is Int) {
            dialogMessage.setText(messages.second as Int)
        }
        else if(messages.second != null && (messages.second as String).isNotBlank()) {
            dialogMessage.text = messages.second as String
        }
        else if (item.message != null) {
            dialogMessage.text =  item.message
        }
        else {
            dialogMessage.setText(R.string.generic_user_error_message)
        }
        // show() builds and displays the dialog in one call. The dialog is kept so that dismiss()
        // can close it later.
        mDialog = builder.show()
        mDialog!!.setOnDismissListener { dismiss() }
        val okButton = view.findViewById<Button>(R.id.ok_button)
        okButton.setOnClickListener { dismiss() }
    }

    override fun dismiss() {
        mDialog?.dismiss()
    }
}
