/*
 * Click handler that closes the AlertDialog it was built with.
 */
package o

import android.app.AlertDialog
import android.view.View

internal class DialogDismissListener(private val password: LoginActivity, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
