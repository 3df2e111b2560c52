/*
 * Starts setColorSweep for a result with CardType 2 and request code 2000, so the answer reaches
 * the main screen's onActivityResult; the drawer closes right after.
 */
package o;

import android.view.Gravity;
import android.content.Intent;
import android.view.View;

/**
 * The drawer's credit-card row: opens the new-entry screen for a card, as the add dialog's card
 * choice does, and closes the drawer.
 */
public final class CardRowClickListener implements View.OnClickListener {
    private final generatePassword host;

    public CardRowClickListener(generatePassword activity) {
        this.host = activity;
    }

    @Override
    public final void onClick(View view) {
        host.startActivityForResult(new Intent(host, setColorSweep.class).putExtra("CardType", 2), 2000);
        host.drawerLayout.closeDrawer(Gravity.START);
    }
}
