/*
 * Confirms the weak-password warning shown by CreateMasterPasswordClickListener, closing that
 * dialog and then creating the master password on the PinCodeActivity.
 */
package o;

import android.app.AlertDialog;
import android.view.View;

import app.PinCodeActivity;

/** Create in the not-strong-enough dialog: closes it and creates the master password anyway. */
final class CreateButtonListener implements View.OnClickListener {
    private final PinCodeActivity activity;
    private final AlertDialog dialog;

    CreateButtonListener(PinCodeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before creation, so it is gone whatever createMasterPassword
        // then does.
        dialog.dismiss();
        activity.createMasterPassword();
    }
}
