/*
 * Template for one-action message screens. Subclasses supply three string resource ids and the
 * action. onCreateView inflates the shared layout and fills its title, text and button from them,
 * and onViewCreated sets the action bar title.
 */
package app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

/** Base of the ID-protection screens that show a title, a message and one action button. */
abstract class IdpMessageFragment : BaseFragment() {

    protected abstract val titleRes: Int
    protected abstract val messageRes: Int
    protected abstract val actionRes: Int

    protected abstract fun onAction()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_idp_message, container, false)
        view.findViewById<TextView>(R.id.idp_message_title).setText(titleRes)
        view.findViewById<TextView>(R.id.idp_message_text).setText(messageRes)
        val button = view.findViewById<Button>(R.id.idp_message_action)
        button.setText(actionRes)
        button.setOnClickListener { onAction() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every such screen gets the same monitoring title whatever its titleRes; with no action
        // bar, nothing is set.
        getHostActivity().supportActionBar?.title = getString(R.string.idp_monitoring)
    }
}
