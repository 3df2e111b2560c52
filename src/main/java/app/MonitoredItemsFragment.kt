package app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import o.SensitiveDataType
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** Monitored-items list screen: shows the monitored email addresses and opens the add-item screen. */
class MonitoredItemsFragment : BaseFragment() {

    private val viewModel: MonitoredItemViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_monitored_items, container, false)
        val listView = view.findViewById<TextView>(R.id.monitored_items_list)

        viewModel.items.observe(viewLifecycleOwner, Observer { items ->
            listView.text = items.emails.values.joinToString("\n") { it.email_addr }
        })
        view.findViewById<View>(R.id.monitored_items_add).setOnClickListener {
            getHostActivity().loadFragment(AddMonitoredItemFragment.forType(SensitiveDataType.EMAIL))
        }
        viewModel.loadItems()
        return view
    }

    companion object {
        fun create() = MonitoredItemsFragment()
    }
}
