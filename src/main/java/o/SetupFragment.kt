/*
 * Inflates the set-up layout and wires its continue button. A tap hides any earlier error,
 * disables the button, and adds the trimmed email as a monitored item in a coroutine tied to the
 * view. On success the cached item list is dropped, and the monitoring screen replaces this one.
 * On any other result the error view shows and the user can try again.
 */
package o

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import app.BaseFragment
import app.MonitoredItemsSource
import app.BreachMonitorViewNegotiator as MonitoringFragment
import com.telteno.idp.domain.model.MonitoredItemsRequestCache
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

/** The ID-protection set-up screen shown while no item is monitored: adds the first email on the backend, then opens monitoring. */
class SetupFragment : BaseFragment() {

    override fun getTitle(context: Context): String = context.getString(R.string.idp_monitoring)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_idp_setup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val email = view.findViewById<EditText>(R.id.email)
        val error = view.findViewById<View>(R.id.error)
        val button = view.findViewById<View>(R.id.continue_button)
        button.setOnClickListener {
            error.visibility = View.GONE
            // Disabled while the call runs, so a second tap cannot add the same email twice.
            button.isEnabled = false
            // The view lifecycle scope cancels the call when the view is destroyed, so the views
            // touched after it returns still exist.
            viewLifecycleOwner.lifecycleScope.launch {
                // Leading and trailing spaces are removed before sending; the text is read at the
                // moment of the tap.
                val result = get<MonitoredItemsSource>().addItem(email.text.toString().trim(), SensitiveDataType.EMAIL)
                // Re-enabled before branching, so both outcomes leave the button usable.
                button.isEnabled = true
                if (result is Result2.Success) {
                    // The cached item list no longer holds the new item.
                    get<MonitoredItemsRequestCache>().invalidate()
                    // Without a back-stack entry, Back does not return to the set-up screen.
                    getHostActivity().loadFragmentWithoutBackStack(MonitoringFragment())
                } else {
                    error.visibility = View.VISIBLE
                }
            }
        }
    }
}
