/*
 * Binds breach entries to item_breached_item rows, showing a severity label and colour, a
 * month-year date, a site name or placeholder text, and an indicator icon whose image and width
 * follow the severity level. The entry's sources choose between two highlight blocks: with several
 * sources, an icon strip and a joined label list; with exactly one, a single icon and label. After
 * layout, a wrapping single label is split onto two lines. Row clicks go to the listener with the
 * bound position.
 */
package app

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.Adapter as RecyclerViewAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder
import com.telteno.idp.domain.model.BreachDataType
import com.telteno.idp.domain.model.EmailItem
import java.text.SimpleDateFormat
import java.util.Locale
import android.widget.LinearLayout as HighlightsLayout
import androidx.core.content.ContextCompat as SeverityColors
import o.BreachItem as BreachEntry
import o.Severity as SeverityStyle

class BreachListAdapter(
    val context: Context,
    private val clickListener: ItemClickListener
) : RecyclerViewAdapter<RecyclerViewHolder>() {

    /**
     * Backing list read by position in onBindViewHolder and sized in getItemCount; reassigning it
     * sends no change notification from this class.
     */
    var items = listOf<BreachEntry>()

    /**
     * Read once at construction; fixMultilineText strips exactly this text plus a space, so it
     * must match the prefix used when binding.
     */
    private val containsText = context.getString(R.string.contain)
    /**
     * Set as left padding on both highlight blocks and on the text column at every bind.
     */
    var horizontalMargin =
        context.resources.getDimension(R.dimen.activity_horizontal_margin).toInt()

    class BreachViewHolder(val root: View) : RecyclerViewHolder(root) {
        val severityText: TextView = root.findViewById(R.id.item_severity)
        val siteText: TextView = root.findViewById(R.id.item_site)
        val breachIcon: ImageView = root.findViewById(R.id.item_img)
        val dateText: TextView = root.findViewById(R.id.item_date)
        val unconfirmedIcon: ImageView = root.findViewById(R.id.img_unconfirmed)
        val highlights: HighlightsLayout = root.findViewById(R.id.highlights)
        val highlightedText: TextView = root.findViewById(R.id.highlighted_text)
        val singleHighlight: LinearLayout = root.findViewById(R.id.highlight_single_field)
        val singleHighlightIcon: ImageView = root.findViewById(R.id.single_highlight_icon)
        val singleHighlightText: TextView = root.findViewById(R.id.single_highlight_text)
        val itemLayout: LinearLayout = root.findViewById(R.id.item_text)
    }

    /**
     * Inflates with attachToRoot false, so RecyclerView attaches the row itself while the parent
     * still supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder =
        BreachViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_breached_item,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // onCreateViewHolder only ever creates BreachViewHolder, so this cast holds.
        holder as BreachViewHolder
        val item = items[position]
        val severity = SeverityStyle(item.breach.severity)

        holder.severityText.setText(severity.labelRes())

        holder.severityText.setTextColor(
            SeverityColors.getColor(context, severity.colorRes())
        )

        holder.dateText.text = SimpleDateFormat(
            DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM yyyy")
        ).format(item.breach.date) ?: ""

        // Censored data takes precedence over undisclosed, and the real site is shown only when
        // neither applies.
        holder.siteText.text = when {
            item.breach.breach_data_type == BreachDataType.CENSORED ->
                context.getString(R.string.unconfirmed_breach_site_text)

            item.breach.is_undisclosed -> context.getString(R.string.undisclosed_source)

            else -> item.breach.site
        }

        val highlightFields = item.sources

        when {
            // With two or more sources, each ImageView child of the strip stays visible only when
            // its tag equals one of the localized source labels.
            highlightFields.size > 1 -> {
                holder.highlights.visibility = View.VISIBLE

                val indices = 0..holder.highlights.childCount - 1
                val names = highlightFields.map { context.getString(it.labelRes) }

                for (i in indices) {
                    val child = holder.highlights.getChildAt(i) as? ImageView
                    // Children that aren't ImageViews are left as they are, because the cast gives
                    // null.
                    child?.visibility = if (child?.tag in names) View.VISIBLE else View.GONE
                }

                holder.highlightedText.visibility = View.VISIBLE
                holder.highlightedText.text =
                    "$containsText ${names.joinToString(", ")}"
            }

            else -> holder.highlights.visibility = View.GONE
        }

        when {
            // Exactly one source uses the single block; with zero sources, both blocks end up
            // hidden.
            highlightFields.size == 1 -> {
                holder.singleHighlight.visibility = View.VISIBLE

                val field = highlightFields.first()
                holder.singleHighlightText.text =
                    "$containsText ${context.getString(field.labelRes)}"
                // Posted so that lineCount is measured after layout; inside the lambda, this
                // refers to the adapter.
                holder.singleHighlightText.post { fixMultilineText(holder, this) }
                holder.singleHighlightIcon.setImageResource(field.iconRes)
            }

            else -> holder.singleHighlight.visibility = View.GONE
        }

        with(holder.breachIcon) {
            setImageResource(
                when (severity.level()) {
                    SeverityStyle.Level.LOW -> R.drawable.placeholder_breach_indicator_low
                    SeverityStyle.Level.MEDIUM -> R.drawable.placeholder_breach_indicator_mid
                    SeverityStyle.Level.SEVERE -> R.drawable.placeholder_breach_indicator_severe
                }
            )

            // Assumes the icon sits in a RelativeLayout, and any other parent makes this cast
            // throw.
            val layoutParams = layoutParams as RelativeLayout.LayoutParams

            // Widths are in dp: for example, MEDIUM's 32 at a density of 2.0 becomes 64 pixels.
            val width = when (severity.level()) {
                SeverityStyle.Level.LOW -> 24
                SeverityStyle.Level.MEDIUM -> 32
                SeverityStyle.Level.SEVERE -> 48
            }

            layoutParams.width =
                (width * this@BreachListAdapter.context.resources.getDisplayMetrics().density).toInt()
            setLayoutParams(layoutParams)
        }

        // Shown only for email items that are not yet confirmed.
        holder.unconfirmedIcon.visibility = if (
            !item.item.confirmed && item.item is EmailItem
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }

        listOf(holder.highlights, holder.singleHighlight, holder.itemLayout).forEach {
            it.setPadding(horizontalMargin, 0, 0, 0)
        }

        // Passes the position captured at bind time, not the holder's current adapter position.
        holder.root.setOnClickListener {
            clickListener.onItemClick(it, position)
        }
    }

    override fun getItemCount(): Int = items.size

    private fun fixMultilineText(
        holder: BreachViewHolder,
        adapter: BreachListAdapter
    ) {
        // Only a wrapped label is changed; it is rewritten as the contain string, a newline, then
        // the label without its prefix.
        if (holder.singleHighlightText.lineCount > 1) {
            val text = holder.singleHighlightText.text
            val withoutContains =
                text.removePrefix(adapter.containsText + " ")
            holder.singleHighlightText.text =
                "${adapter.context.getString(R.string.contain)}\n$withoutContains"
        }
    }

}
