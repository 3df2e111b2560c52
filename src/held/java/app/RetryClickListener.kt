/*
 * Handles the error dialog's retry button. After dismissing the dialog, it builds a
 * FragmentNavigator replace transition for the same fragment, attaches a FragmentTransition
 * callback given 7 and the fragment, and commits it.
 */
package app

import android.app.AlertDialog
import android.view.View

class RetryClickListener(private val fragment: AvenueActivationFragment, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        val fm = fragment.fragmentManager
        val transition = FragmentNavigator(fm).replace(fragment)
        transition.setCallback(FragmentTransition.Callback(7, fragment))
        transition.commit()
    }
}
