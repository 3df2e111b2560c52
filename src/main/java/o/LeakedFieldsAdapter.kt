/*
 * Binds leaked-field records from a LiveData list into RecyclerView rows, followed by one optional
 * footer row summarising fields that are not listed. The adapter reads fields and hiddenCount
 * directly on every count and bind, so the count and the footer position come from the same
 * values. Each field row sets its icon, title, occurrence count, value, optional label and
 * divider, and a reveal toggle for some sensitive types. Geolocation values become tappable and go
 * to openLocation, which starts a map view intent.
 */
package o

import androidx.core.content.ContextCompat as ResourceLoader
import androidx.lifecycle.MutableLiveData as LiveValue
import o.ItemizedBreachField as LeakedField

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.Adapter as RecyclerViewAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder

class LeakedFieldsAdapter(private val fields: LiveValue<List<LeakedField>>, private val hiddenCount: LiveValue<Int>, private val context: Context) : RecyclerViewAdapter<LeakedFieldsAdapter.ItemViewHolder>() {
    override fun onBindViewHolder(v: ItemViewHolder, i: Int) {
        val viewHolder = v

        // Both LiveData values must be set before any bind, because the !! operators throw on null
        // here, unlike getItemCount.
        val size = fields.value!!.size
        val count = hiddenCount.value!!
        // Positions below the list size are field rows and the next position is the footer. For
        // example, 3 fields with hiddenCount 2 give 4 items, and position 3 becomes the footer.
        if (i < size) {
            val field = fields.value!![i]
            viewHolder.icon.setImageResource(FieldIcons.iconFor(field.title, field.count, field.value))
            // With empty display text, the title is moved into the value view instead, in the else
            // branch below.
            if(field.displayText().isNotEmpty()) {
                viewHolder.titleView.visibility = View.VISIBLE
                viewHolder.titleView.setText(field.title)
                viewHolder.numberView.text = "(${field.count})"
                if(field.masked){
                    viewHolder.valueView.visibility = View.GONE
                    viewHolder.hiddenView.visibility = View.VISIBLE
                } else {
                    viewHolder.hiddenView.visibility = View.GONE
                    viewHolder.valueView.visibility = View.VISIBLE
                    viewHolder.valueView.text = field.displayText()
                }
                // Optional label, shown only for highlighted fields
                if(field.labelRes != null) {
                    viewHolder.labelView.setText(field.labelRes)
                    viewHolder.labelView.visibility = if(field.highlighted) View.VISIBLE else View.GONE
                } else {
                    viewHolder.labelView.visibility = View.GONE
                }

                // Sensitive types are shown as dots with a toggle to reveal them
                val type = field.type
                // The first value of the pair decides whether the dots and toggle appear, and the
                // second is the dot count. Unmasked passwords always get 8 dots, whatever their
                // length. Passport and card codes get one dot per character, so their value must
                // be non-null.
                val hiddenData = when (type) {
                    "password" -> Pair(!field.masked, 8)
                    "passport_number", "cc_code" -> Pair(true, field.value!!.toString().length)
                    else -> Pair(false, 0)
                }

                if (hiddenData.first) {
                    viewHolder.toggleButton.visibility = View.VISIBLE
                    val hiddenValue = "•".repeat(hiddenData.second)
                    viewHolder.valueView.setTypeface(null, Typeface.BOLD)
                    viewHolder.valueView.text = hiddenValue
                    // The closure captures this flag, so every bind starts hidden, and each tap
                    // flips the icon and text.
                    var visible = false
                    viewHolder.toggleButton.setOnClickListener {
                        visible = !visible
                        viewHolder.toggleButton.setImageDrawable(ResourceLoader.getDrawable(context, if (!visible) R.drawable.ic_show else R.drawable.ic_hide)!!)
                        viewHolder.valueView.text = if(visible) field.displayText() else hiddenValue
                    }
                } else {
                    viewHolder.toggleButton.visibility = View.GONE
                }
            } else {
                viewHolder.titleView.visibility = View.GONE
                viewHolder.valueView.setText(field.title)
            }

            viewHolder.icon.visibility = View.VISIBLE
            viewHolder.numberView.visibility = View.VISIBLE
            // Non-required fields hide the title and count. The icon is made INVISIBLE rather than
            // GONE, so it still takes up its layout space.
            if(!field.isRequired){
                viewHolder.titleView.visibility = View.GONE
                viewHolder.icon.visibility = View.INVISIBLE
                viewHolder.numberView.visibility = View.GONE
            }

            // A divider appears only under highlighted fields. It is skipped when the field equals
            // the list's last element.
            viewHolder.divider.visibility = if(field.highlighted) {
                if(field != fields.value!!.last()) View.VISIBLE else View.GONE
            } else View.GONE

            // A count below 2 hides the number, overriding the VISIBLE setting made above.
            if(field.count < 2) viewHolder.numberView.visibility = View.GONE

            // Clears any click listener left on a recycled row before a geolocation branch may set
            // a new one.
            viewHolder.valueView.setOnClickListener(null)
            if(field.type.equals("geolocation", true)){
                // Strips brackets and splits on commas, so "[1.5,2.5]" becomes ["1.5","2.5"]. The
                // location counts as valid only if both of the first two parts parse as doubles.
                val location =  field.displayText().replace("[","").replace("]","").split(",")
                val validLocation = location.firstOrNull()?.toDoubleOrNull() != null && location.getOrNull(1)?.toDoubleOrNull() != null
                viewHolder.valueView.setTextColor(ResourceLoader.getColor(context, R.color.operator_color))
                if(validLocation){
                    viewHolder.valueView.text = "${location[0]}, ${location[1]}"
                    viewHolder.valueView.setOnClickListener {
                        openLocation(location)
                    }
                } else {
                    viewHolder.valueView.text = field.displayText()
                    viewHolder.valueView.setOnClickListener { }
                }
                return
            }
        } else {
            // Footer row summarising the fields that are not listed
            viewHolder.titleView.visibility = View.GONE
            // The footer uses count both to pick the plural form and as the format argument. It
            // picks a different string when no fields are listed at all.
            viewHolder.valueView.text = context.resources.getQuantityString(
                    if(size == 0) R.plurals.only_uncategorized_leaked_fields else R.plurals.and_more_leaked_fields,
                    count, count)
        }
    }

        override fun onCreateViewHolder(group: ViewGroup, i: Int): ItemViewHolder =  ItemViewHolder(LayoutInflater.from(group.context).inflate(R.layout.item_breached_field, group, false))

        /**
         * Missing values count as zero here. A footer row is added only when hiddenCount is above
         * zero.
         */
        override fun getItemCount(): Int = (fields.value?.size ?: 0) + if(hiddenCount.value ?: 0 > 0) 1 else 0


    /**
     * Looks up the child views of item_breached_field once per holder, so binds reuse them.
     */
    inner class ItemViewHolder(view: View) : RecyclerViewHolder(view) {
        val valueView : TextView = itemView.findViewById(R.id.bigText)
        val hiddenView: TextView = itemView.findViewById(R.id.hashedPasswordText)
        val titleView: TextView = itemView.findViewById(R.id.smallHeader)
        val icon: ImageView = itemView.findViewById(R.id.itemFieldIcon)
        val toggleButton: ImageButton = itemView.findViewById(R.id.hideButton)
        val labelView: TextView = itemView.findViewById(R.id.subtitle)
        val numberView: TextView = itemView.findViewById(R.id.count)
        val divider: View = itemView.findViewById(R.id.divider)

    }

    private fun openLocation(location: List<String>) {
        // The geo URI uses 0,0 as its centre and puts the coordinates in the q query.
        val uri: Uri = Uri.parse("geo:0,0?q=${location[0]},${location[1]}")
        val mapIntent = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(mapIntent)
    }
}
