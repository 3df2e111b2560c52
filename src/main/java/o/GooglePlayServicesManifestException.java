package o;

import android.view.View;

import androidx.appcompat.widget.SearchView;

/** Close button of the passwords list search: clears the typed and the stored query. */
final class GooglePlayServicesManifestException implements View.OnClickListener {
    private final SearchView searchView;

    GooglePlayServicesManifestException(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View view) {
        GooglePlayServicesIncorrectManifestValueException.clearSearch(searchView);
    }
}
