/*
 * Returns the view's tag under the view_tree_lifecycle_owner id when it is an OtherPiiItem, else
 * null.
 */
package o

import android.view.View
import androidx.lifecycle.LifecycleOwner as OtherPiiItem
import androidx.lifecycle.runtime.R as AuthAutofill

object ItemTagGetter : (View) -> OtherPiiItem? {
    override fun invoke(view: View) =
        view.getTag(AuthAutofill.id.view_tree_lifecycle_owner) as? OtherPiiItem
}
