package app

import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.BreachDataType
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.Item
import com.telteno.idp.domain.model.OtherPiiItem
import o.Severity
import o.breachPurchaseData
import java.text.SimpleDateFormat
import java.util.Locale

/** One breach of a monitored item, opened from the breach list with the "item", "breach" and "involved_items" extras. */
class BreachDetailActivity : BaseActivity() {

    override val contentView = R.layout.activity_breach_detail
    override val upstreamViewName: String? = "IDP breached item"

    override fun loadContentViews() {
        val item = intent.getSerializableExtra("item") as Item
        val breach = intent.getSerializableExtra("breach") as Breach
        val involved = intent.getSerializableExtra("involved_items") as? ArrayList<*>

        // The site is named the same way as in the list row.
        val site = when {
            breach.breach_data_type == BreachDataType.CENSORED -> getString(R.string.unconfirmed_breach_site_text)
            breach.is_undisclosed -> getString(R.string.undisclosed_source)
            else -> breach.site
        }
        title = site
        text(R.id.breach_detail_site).text = site

        val severity = Severity(breach.severity)
        text(R.id.breach_detail_severity).apply {
            setText(severity.labelRes())
            setTextColor(ContextCompat.getColor(this@BreachDetailActivity, severity.colorRes()))
        }
        text(R.id.breach_detail_date).text = SimpleDateFormat(
            DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM yyyy")
        ).format(breach.date)
        text(R.id.breach_detail_item).text = displayName(item)

        // An unconfirmed e-mail address must be confirmed before all details are shown.
        if (item is EmailItem && !item.confirmed) {
            findViewById<View>(R.id.breach_detail_unconfirmed).visibility = View.VISIBLE
        }

        val leaked = breachPurchaseData(breach).map { getString(it.labelRes) }
        if (leaked.isNotEmpty()) {
            findViewById<View>(R.id.breach_detail_data_header).visibility = View.VISIBLE
            text(R.id.breach_detail_data).apply {
                visibility = View.VISIBLE
                text = leaked.joinToString("\n")
            }
        }

        if (!breach.description.isNullOrBlank()) {
            text(R.id.breach_detail_description).apply {
                visibility = View.VISIBLE
                text = HtmlCompat.fromHtml(breach.description, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        }

        val others = involved?.filterIsInstance<Item>().orEmpty()
        if (others.isNotEmpty()) {
            findViewById<View>(R.id.breach_detail_involved_header).visibility = View.VISIBLE
            text(R.id.breach_detail_involved).apply {
                visibility = View.VISIBLE
                text = others.joinToString("\n") { displayName(it) }
            }
        }
    }

    private fun text(id: Int): TextView = findViewById(id)

    companion object {
        /** What the user monitors: the e-mail address, the personal data value, or else its type. */
        fun displayName(item: Item): String = when (item) {
            is EmailItem -> item.email_addr
            is OtherPiiItem -> item.displayValue
            else -> item.typeString
        }
    }
}
