/*
 * Displays a recovered master password taken from the launching intent's "MASTER_PASSWORD" extra.
 * A button returns that same password to the caller with RESULT_OK and closes the screen.
 */
package o;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.BaseActivity;
import app.VaultManager;

public class MasterPasswordRecoveredActivity extends BaseActivity {
    @Override
    public void loadContentViews() {
        Bundle extras = this.getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the caller has to supply
        // this extra.
        String recoveredPassword = extras.getString("MASTER_PASSWORD");
        boolean shouldLock = this.getIntent().getBooleanExtra("LOCK", false);
        TextView recoveredMasterPasswordText = this.findViewById(R.id.recoveredMasterPasswordText);
        recoveredMasterPasswordText.setText(recoveredPassword);

        final Button backToSignInBtn = this.findViewById(R.id.backToSignInBtn);
        boolean log_state = VaultManager.getInstance().session != null;
        // Example: with no session the button is shown; with a session and LOCK false, it keeps
        // whatever visibility the layout gives it.
        if (!log_state || shouldLock) {
            backToSignInBtn.setVisibility(View.VISIBLE);
        }
        final MasterPasswordRecoveredActivity activity = this;
        backToSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent resultIntent = new Intent();
                // The password is sent back so the caller can read it from the result.
                resultIntent.putExtra("MASTER_PASSWORD", recoveredPassword);
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins are applied to the root view again after a configuration change, such as
        // rotation.
        setMargins(findViewById(R.id.rootSignInActivity));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_recovered_master_password;
    }

    @Override
    public String getUpstreamViewName() {
        return "Master Password Recovered View";
    }
}
