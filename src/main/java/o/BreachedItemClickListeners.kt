/*
 * Three thin listeners that keep a fragment reference and forward each click to
 * BreachedItemFragment's companion functions. An extension function ends the host activity.
 */
package o

import android.view.View

/** Click listeners of the breached item screen, forwarding to BreachedItemFragment's companion. */
internal class ToggleButtonClickListener(private val fragment: BreachedItemFragment) : View.OnClickListener {
    override fun onClick(v: View) = BreachedItemFragment.toggleInfoExpanded(fragment)
}

internal class DetailsHeaderClickListener(private val fragment: BreachedItemFragment) : View.OnClickListener {
    override fun onClick(v: View) = BreachedItemFragment.toggleDataExpanded(fragment)
}

internal class ResendClickListener(private val fragment: BreachedItemFragment, private val viewModel: BreachDetailsViewModel) : View.OnClickListener {
    override fun onClick(v: View) = BreachedItemFragment.resendConfirmation(fragment, viewModel)
}

/** The licence must be checked again: the screen closes, and the breach list rechecks it when it shows again. */
internal fun app.BaseFragment.onSessionExpired() {
    // Finishing the host activity takes this fragment with it; nothing is shown to the user first.
    getHostActivity().finish()
}
