/*
 * Displays a list of instruction items held in a LiveData as RecyclerView rows, each with a title
 * and an optional body whose links can be tapped. The adapter reads the LiveData's current value
 * on each call rather than observing it.
 */
package o

import androidx.lifecycle.MutableLiveData as ValueLiveData
import androidx.recyclerview.widget.RecyclerView
import o.LeakInstructions as BreachInstruction

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

class DateListAdapter(private val items: ValueLiveData<List<BreachInstruction>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class DateViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.titleText)
        val bodyView: TextView = view.findViewById(R.id.bodyText)
        val bodyContainer: LinearLayout = view.findViewById(R.id.body_text_container)

        init {
            // Without LinkMovementMethod, links in the body text would not respond to taps.
            bodyView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * A null value counts as an empty list.
     */
    override fun getItemCount(): Int = items.value?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_breach_instructions, parent, false)
        return DateViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates DateViewHolder.
        val holder = holder as DateViewHolder
        // A null value gives zero rows in getItemCount, so no bind is requested then.
        val item = items.value!![position]

        holder.view.contentDescription = item.key

        holder.titleView.setText(item.titleRes)

        // The body is only shown when the item has a text resource
        holder.bodyContainer.visibility = if (item.bodyRes != null) {
            holder.bodyView.setText(item.bodyRes)
            View.VISIBLE
        } else {
            // GONE also frees the body's layout space.
            View.GONE
        }
    }
}
