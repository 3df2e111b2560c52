/*
 * Forwards each click to Presenter.handleClick with the construction-time presenter, whichever
 * view was clicked.
 */
package o;

import android.view.View;

public final class ClickListener
implements View.OnClickListener {
    private Presenter presenter;

    public ClickListener(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        Presenter.handleClick(this.presenter);
    }
}
