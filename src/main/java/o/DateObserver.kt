/*
 * Writes each non-null observed date into dateText as month and year, using the default locale's
 * best pattern for the MMM yyyy skeleton.
 */
package o

import androidx.lifecycle.Observer as DataObserver

import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class DateObserver(private val binding: ItemViews): DataObserver<Date?> {
    override fun onChanged(t: Date?) {
        if (t != null) {
            binding.dateText.text = SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM yyyy")).format(t)
        }
    }
}
