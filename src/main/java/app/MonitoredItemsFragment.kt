/*
 * Builds the list screen from the shared view model. An observer redraws one row per item on every
 * items change. The add button goes through AddItemAction once a list is known, and the
 * allowedType observer turns the chosen type into navigation to AddMonitoredItemFragment.
 * loadItems at the end starts the fetch that fills the rows.
 */
package app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Observer
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.OtherPiiItem
import o.AddItemAction
import o.SensitiveDataType
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** Monitored-items list screen: shows the monitored e-mail addresses and phone numbers, removes them and opens the add-item screen. */
class MonitoredItemsFragment : BaseFragment() {

    private val viewModel: MonitoredItemViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_monitored_items, container, false)
        val rows = view.findViewById<LinearLayout>(R.id.monitored_items_rows)

        // Removing all rows first makes each new list replace the old rows rather than add to
        // them.
        viewModel.items.observe(viewLifecycleOwner, Observer { items ->
            rows.removeAllViews()
            shownItems(items).forEach { (type, value, ref) ->
                val row = inflater.inflate(R.layout.monitored_item_row, rows, false)
                row.findViewById<TextView>(R.id.monitored_item_value).text = value
                row.findViewById<Button>(R.id.monitored_item_remove).apply {
                    contentDescription = value
                    // Removal fetches the list again, and the refreshed items redraw this view
                    // through the observer above.
                    setOnClickListener { viewModel.removeItem(type, ref) }
                }
                rows.addView(row)
            }
        })
        // Once the items are read, the add action opens the first type the licence leaves an allowance for, or
        // shows the lock dialog when it leaves none.
        val lockReason = mutableStateOf(MonitoredItemViewModel.ItemReceiver.ADD_ITEM)
        view.findViewById<View>(R.id.monitored_items_add).setOnClickListener {
            val items = viewModel.items.value
            // Before any list has arrived there are no limits to check, so the e-mail add screen
            // opens directly.
            if (items == null) {
                getHostActivity().loadFragment(AddMonitoredItemFragment.forType(SensitiveDataType.EMAIL))
            } else {
                // This is true when at least one type has allowance left; for example, with e-mail
                // used up but phone left, it still counts as available.
                val available = mutableStateOf(items.pii_limits.getItemTypesWithAllowanceLeft().isNotEmpty())
                AddItemAction(lockReason, { showLockDialog() }, viewModel, items, available).invoke()
            }
        }
        // Cleared before observing, because LiveData hands its current value to a new observer; a
        // type left from an earlier visit would otherwise reopen the add screen at once.
        viewModel.allowedType.value = null
        viewModel.allowedType.observe(viewLifecycleOwner, Observer { type ->
            if (type != null) {
                // Reset before navigating, so the value is used once and a later return here does
                // not navigate again.
                viewModel.allowedType.value = null
                getHostActivity().loadFragment(AddMonitoredItemFragment.forType(type))
            }
        })
        // The phone button skips the allowance check and always opens the phone add screen.
        view.findViewById<View>(R.id.monitored_items_add_phone).setOnClickListener {
            getHostActivity().loadFragment(AddMonitoredItemFragment.forType(SensitiveDataType.PHONE))
        }
        viewModel.loadItems()
        return view
    }

    private fun showLockDialog() {
        AlertDialog.Builder(requireActivity())
            .setMessage(R.string.add_monitored_item_locked)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /** Type, shown value and reference of each monitored e-mail address and phone number, as the backend keys them. */
    private fun shownItems(items: LimitedItems): List<Triple<SensitiveDataType, String, String>> =
        items.emails.map { (ref, item: EmailItem) -> Triple(SensitiveDataType.EMAIL, item.email_addr, ref) } +
            items.phone.map { (ref, item: OtherPiiItem) -> Triple(SensitiveDataType.PHONE, item.displayValue, ref) }

    companion object {
        fun create() = MonitoredItemsFragment()
    }
}
