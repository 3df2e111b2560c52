/*
 * Dismisses the dialog first, then moves focus back to the meter's password box, so typing goes
 * straight into the password field.
 */
package o;

import android.app.AlertDialog;
import android.view.View;

import app.PinCodeActivity;

/** Cancel in the not-strong-enough dialog: closes it and leaves the user on the password fields. */
final class CancelButtonListener implements View.OnClickListener {
    private final PinCodeActivity activity;
    private final AlertDialog dialog;

    CancelButtonListener(PinCodeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        activity.passwordMeter.passwordBox.requestFocus();
    }
}
