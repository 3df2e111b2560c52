/*
 * Starts RecoverySetupActivity with an explicit intent from the activity held since construction.
 * The clicked view is ignored.
 */
package o;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.RecoverySetupActivity;

/**
 * "Create" action of the main screen's recover-master-password snackbar: opens the recovery code
 * setup screen.
 */
public final class CreateRecoveryCodeClickListener implements View.OnClickListener {
    private Activity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        // No flags are set, so the setup screen goes on top of the current task's back stack.
        activity.startActivity(new Intent(activity, RecoverySetupActivity.class));
    }

    public CreateRecoveryCodeClickListener(Activity activity) {
        this.activity = activity;
    }
}
