/*
 * Handles the create tap on the PIN code screen. After logging an analytics event, it either
 * creates the master password at once or inflates dialog_create_pincode. In the second case it
 * wires the dialog's create and cancel buttons to CreateButtonListener and CancelButtonListener,
 * both of which get the built dialog so they can dismiss it.
 */
package o;

import android.app.AlertDialog;
import android.view.View;

import app.PinCodeActivity;

public final class CreateMasterPasswordClickListener implements View.OnClickListener {
    private PinCodeActivity activity;

    public CreateMasterPasswordClickListener(PinCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PinCodeActivity activity = this.activity;
        // The event is logged before the strength check, so every click is recorded.
        AppMeasurement.logEvent("create_master_password_create", null, null, true);
        // A STRONG password creates the master password at once. Otherwise a dialog asks before
        // going ahead.
        if (activity.passwordMeter.strength == PasswordStrengthView.PasswordStrength.STRONG) {
            activity.createMasterPassword();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflating against contentRoot with attach false takes layout params from the root, but
        // the view is added only through setView.
        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_create_pincode, activity.contentRoot, false);
        builder.setView(inflate);
        AlertDialog create = builder.create();
        inflate.findViewById(R.id.create_pincode_create).setOnClickListener(new CreateButtonListener(activity, create));
        inflate.findViewById(R.id.create_pincode_cancel).setOnClickListener(new CancelButtonListener(activity, create));
        create.show();
    }
}
