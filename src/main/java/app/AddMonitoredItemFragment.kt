package app

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import o.Result2
import o.SensitiveDataType
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** Add-monitored-item screen: the user enters a value of one type; once added, the host returns it to the breach list (result 201). */
class AddMonitoredItemFragment : BaseFragment() {

    private val viewModel: MonitoredItemViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_add_monitored_item, container, false)
        val type = SensitiveDataType.valueOf(requireArguments().getString(TYPE_KEY)!!)
        val valueView = view.findViewById<EditText>(R.id.add_item_value)
        val errorView = view.findViewById<TextView>(R.id.add_item_error)
        if (type == SensitiveDataType.PHONE) {
            valueView.setHint(R.string.add_monitored_item_phone_hint)
        }

        view.findViewById<View>(R.id.add_item_button).setOnClickListener {
            errorView.visibility = View.GONE
            viewModel.addItem(valueView.text.toString().trim(), type)
        }
        // An outcome of an earlier add must not close this screen.
        viewModel.added.value = null
        viewModel.added.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is Result2.Success -> if (parentFragmentManager.backStackEntryCount > 0) {
                    // Opened from the list: back to it, with the added item read again.
                    parentFragmentManager.popBackStack()
                    viewModel.loadItems()
                } else {
                    // The breach list reads the added value and its reference from these extras.
                    getHostActivity().setResult(RESULT_ITEM_ADDED, Intent().apply {
                        putExtra("Last Added Monitor Item Extra", viewModel.addedValue)
                        putExtra("Last Added Monitor Item Reference", result.value)
                    })
                    getHostActivity().finish()
                }
                // The backend refused the item with a user error code: the dialog says why.
                is Result2.Failure.Http -> UserErrorDialog(requireActivity(), result)
                is Result2.Failure -> {
                    errorView.text = getString(if (result.detail == MonitoredItemViewModel.LIMIT_REACHED)
                        R.string.add_monitored_item_limit else R.string.add_monitored_item_failed)
                    errorView.visibility = View.VISIBLE
                }
                else -> {}
            }
        })
        return view
    }

    companion object {
        private const val TYPE_KEY = "monitored item type"

        /** Result code the breach list waits for (with request code 101). */
        const val RESULT_ITEM_ADDED = 201

        fun forType(type: SensitiveDataType) = AddMonitoredItemFragment().apply {
            arguments = Bundle().apply { putString(TYPE_KEY, type.name) }
        }
    }
}
