/*
 * Stateless click listener shared through one instance; each click is handed to
 * ClickHandler.handleClick and the clicked view is ignored.
 */
package o;

import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {
    public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

    private DismissOnClickListener() {
    }

    @Override
    public final void onClick(View view) {
        ClickHandler.handleClick();
    }
}
