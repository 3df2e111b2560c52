package app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.OtherPiiItem
import o.SensitiveDataType
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** Monitored-items list screen: shows the monitored e-mail addresses and phone numbers, removes them and opens the add-item screen. */
class MonitoredItemsFragment : BaseFragment() {

    private val viewModel: MonitoredItemViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_monitored_items, container, false)
        val rows = view.findViewById<LinearLayout>(R.id.monitored_items_rows)

        viewModel.items.observe(viewLifecycleOwner, Observer { items ->
            rows.removeAllViews()
            shownItems(items).forEach { (type, value, ref) ->
                val row = inflater.inflate(R.layout.monitored_item_row, rows, false)
                row.findViewById<TextView>(R.id.monitored_item_value).text = value
                row.findViewById<Button>(R.id.monitored_item_remove).apply {
                    contentDescription = value
                    setOnClickListener { viewModel.removeItem(type, ref) }
                }
                rows.addView(row)
            }
        })
        view.findViewById<View>(R.id.monitored_items_add).setOnClickListener {
            getHostActivity().loadFragment(AddMonitoredItemFragment.forType(SensitiveDataType.EMAIL))
        }
        view.findViewById<View>(R.id.monitored_items_add_phone).setOnClickListener {
            getHostActivity().loadFragment(AddMonitoredItemFragment.forType(SensitiveDataType.PHONE))
        }
        viewModel.loadItems()
        return view
    }

    /** Type, shown value and reference of each monitored e-mail address and phone number, as the backend keys them. */
    private fun shownItems(items: LimitedItems): List<Triple<SensitiveDataType, String, String>> =
        items.emails.map { (ref, item: EmailItem) -> Triple(SensitiveDataType.EMAIL, item.email_addr, ref) } +
            items.phone.map { (ref, item: OtherPiiItem) -> Triple(SensitiveDataType.PHONE, item.displayValue, ref) }

    companion object {
        fun create() = MonitoredItemsFragment()
    }
}
