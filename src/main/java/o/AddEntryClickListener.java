/*
 * Forwards the click to the host activity's showSetupDialog, passing the fragment along. The
 * fragment must be attached to a generatePassword activity, or the cast fails.
 */
package o;

import android.view.View;

/** "Add" button of the empty passwords list: the main screen's new-entry dialog, with results coming back to the list. */
final class AddEntryClickListener implements View.OnClickListener {
    private final PasswordsListFragment fragment;

    AddEntryClickListener(PasswordsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((generatePassword) fragment.getActivity()).showSetupDialog(fragment);
    }
}
