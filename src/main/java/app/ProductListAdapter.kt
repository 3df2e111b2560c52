/*
 * Shows SelectableProduct items in a RecyclerView, one row per item with title, description, an
 * optional price and a checkable button. onCreateViewHolder inflates the row layout and builds its
 * binding by finding each child view, and throws with the name of the first one that is absent.
 * onBindViewHolder fills the row from the product details and routes taps through selectAndNotify,
 * which passes the item to the adapter's click callback. Which item is selected comes only from
 * each item's selected flag, since the adapter keeps no choice of its own.
 */
package app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import o.ViewLookup as ViewBindings
import android.widget.LinearLayout as ProductItemLayout
import o.SelectableProduct

/**
 * Adapter for a list of products of which one can be selected.
 */
public class ProductListAdapter(
    private val items: List<SelectableProduct>,
    private val onItemClick: (SelectableProduct) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only ProductViewHolder; any other
        // holder would throw ClassCastException.
        val holder = holder as ProductViewHolder
        val item = items[position]
        val product = item.product
        val meta = product.productDetails

        holder.binding.title.text = meta.title
        holder.binding.checkBox.isChecked = item.selected
        // The listener sits on the whole container and captures this item, so each bind replaces
        // the listener a recycled row had for its previous item.
        holder.binding.container.setOnClickListener {
            ProductViewHolder.selectAndNotify(
                holder,
                item,
            )
        }

        holder.binding.description.text = meta.description

        // An item with no one-time offer gets an empty price and so takes the hidden branch below.
        val price = meta.oneTimePurchaseOfferDetails?.formattedPrice ?: ""

        if (price.isNotBlank()) {
            holder.binding.price.text = price
            holder.binding.price.visibility = View.VISIBLE
        } else {
            // The row is set back to visible above, so a recycled row that hid its price
            // shows it again when a later item has one.
            holder.binding.price.visibility = View.GONE
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.product_list_layout, parent, false)

        // id is set before each lookup so that, when one returns null, the exception names that
        // view; a layout without a price view yields a message naming R.id.price.
        var id = R.id.description
        val descriptionView = ViewBindings.findChildViewById<TextView>(view, id)
        if (descriptionView != null) {
            id = R.id.price
            val priceView = ViewBindings.findChildViewById<TextView>(view, id)
            if (priceView != null) {
                // The root view is cast to LinearLayout and passed twice to the binding.
                val rootView = view as ProductItemLayout
                id = R.id.radioButton
                val radioButtonView = ViewBindings.findChildViewById<RadioButton>(view, id)
                if (radioButtonView != null) {
                    id = R.id.title
                    val titleView = ViewBindings.findChildViewById<TextView>(view, id)
                    if (titleView != null) {
                        val binding = ProductListLayoutBinding(
                            rootView,
                            descriptionView,
                            priceView,
                            rootView,
                            radioButtonView,
                            titleView,
                        )

                        return ProductViewHolder(binding, this.onItemClick)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Holder of one product row.
     * @param binding views of the row
     * @param onClick called with the item that gets selected
     */
    public class ProductViewHolder(
        public val binding: ProductListLayoutBinding,
        private val onClick: (SelectableProduct) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        public companion object {
            /**
             * Checks the row's button and reports [item], unless the button is already checked.
             */
            @JvmStatic
            public fun selectAndNotify(holder: ProductViewHolder, item: SelectableProduct) {
                val checkBox = holder.binding.checkBox

                if (!checkBox.isChecked) {
                    checkBox.isChecked = true
                    // The button is already checked when the callback runs, and the callback fires
                    // only when the row goes from unchecked to checked.
                    holder.onClick(item)
                }
            }
        }
    }
}
