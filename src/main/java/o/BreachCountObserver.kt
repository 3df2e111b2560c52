/*
 * Sets the severity label from each observed value.
 */
package o

import androidx.lifecycle.Observer as DataObserver
import o.BreachDetailsViewModel as BreachViewModel
import o.Severity as SeverityStyle

internal class BreachCountObserver(private val binding: ItemViews, private val fragment: BreachedItemFragment, private val value: BreachViewModel): DataObserver<Int> {
    override fun onChanged(t: Int) {
        val severity = SeverityStyle(t)
        binding.severityText.text = fragment.resources.getString(severity.labelRes())
        // The badge icon comes from the breach's own severity, not from the observed value, so the
        // label and the badge can disagree.
        binding.severityBadge.setBackgroundResource(SeverityStyle(value.breach.severity).iconRes())
    }
}
