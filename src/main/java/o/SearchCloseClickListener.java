/*
 * Keeps the search view given at construction and passes it to PasswordsListFragment.clearSearch
 * on each click; the clicked view is ignored.
 */
package o;

import android.view.View;

import androidx.appcompat.widget.SearchView;

/** Close button of the passwords list search: clears the typed and the stored query. */
final class SearchCloseClickListener implements View.OnClickListener {
    private final SearchView searchView;

    SearchCloseClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View view) {
        PasswordsListFragment.clearSearch(searchView);
    }
}
