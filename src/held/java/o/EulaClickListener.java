/*
 * Click listener that passes every click to EulaScreen.handleClick with the screen given at
 * construction.
 */
package o;

import android.view.View;

public final class EulaClickListener implements View.OnClickListener {
    private EulaScreen listener;

    public EulaClickListener(EulaScreen eulaScreen) {
        this.listener = eulaScreen;
    }

    @Override
    public final void onClick(View view) {
        EulaScreen.handleClick(this.listener);
    }
}
