/*
 * Shows a list held in LiveData as rows of text, each an inflated TextView with a string resource
 * as its text and a drawable resource as its start icon. The adapter reads the current value on
 * every call and never observes it, so changes appear only after the list is notified.
 */
package o

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

/** Lists the fields a breach exposed that no monitored item covers: each a (name string, icon) pair. */
class SeverityAdapter(private val fields: MutableLiveData<List<Pair<Int, Int>>>, private val context: Context) : RecyclerView.Adapter<SeverityAdapter.Holder>() {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * A null value, before anything is posted, counts as an empty list.
     */
    override fun getItemCount(): Int = fields.value?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_leaked_field_name, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // First is a string resource id and second a drawable resource id; the value is taken as
        // non-null because binding only follows a non-zero count.
        val (name, icon) = fields.value!![position]
        holder.text.setText(name)
        // The icon goes on the start side only; 0 leaves the other sides without a drawable.
        holder.text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }
}
