package o

import android.view.View
import androidx.lifecycle.LifecycleOwner as OtherPiiItem
import androidx.lifecycle.runtime.R as AuthAutofill

object UnseenBreachChecker {
    // Stores the item as a tag on the view so it can be looked up from child views.
    @JvmStatic
    fun invoke(view: View, item: OtherPiiItem?) {
        // Passing null clears the tag, so ItemTagGetter then returns null for this view.
        view.setTag(AuthAutofill.id.view_tree_lifecycle_owner, item)
    }
}
