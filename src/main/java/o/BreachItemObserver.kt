/*
 * Sets the title from the observed site name. A censored breach replaces it with a fixed string
 * first, then an undisclosed source does, and a null name leaves the title unchanged.
 */
package o

import androidx.lifecycle.Observer as DataObserver
import o.BreachDetailsViewModel as BreachViewModel

import com.telteno.idp.domain.model.BreachDataType

internal class BreachItemObserver(private val binding: ItemViews, private val value: BreachViewModel, private val fragment: BreachedItemFragment): DataObserver<String?> {
    override fun onChanged(t: String?) {
        if (t != null) {
            binding.titleText.text = if (value.breach.breach_data_type == BreachDataType.CENSORED) fragment.getString(R.string.unconfirmed_breach_site_text) else if (value.breach.is_undisclosed) fragment.getString(R.string.undisclosed_source) else t
        }
    }
}
