/*
 * Screen that sends the user to the system setting for choosing an autofill service.
 * loadContentViews closes the screen at once when the platform is below API 26 or reports autofill
 * unsupported; otherwise it wires the button. onResume runs again when the user returns from the
 * system screen, so the button state is refreshed then. If no activity handles the system request,
 * the button is hidden.
 */
package com.telteno.key.autofill.service.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.widget.Button;

import com.telteno.key.R;

import app.BaseActivity;

/**
 * Autofill settings screen (from the passwords list's autofill prompt): explains autofill and
 * opens the system screen that picks this app as the autofill service. The button is off once
 * this app is the service, and the screen closes where the device has no autofill.
 */
public class AutofillSetting extends BaseActivity {

    private Button enableButton;

    @Override
    public int getContentView() {
        return R.layout.activity_autofill_setting;
    }

    @Override
    public String getUpstreamViewName() {
        return "Autofill setting View";
    }

    @Override
    public void loadContentViews() {
        if (autofillManager() == null || !autofillManager().isAutofillSupported()) {
            finish();
            return;
        }
        setTitle(R.string.autofill_setting);
        enableButton = findViewById(R.id.autofill_setting_enable);
        enableButton.setOnClickListener(v -> openSystemSetting());
    }

    @Override
    public void onResume() {
        super.onResume();
        // enableButton is null when loadContentViews finished early. This check also keeps
        // autofillManager() from being called where it would return null.
        if (enableButton != null) {
            enableButton.setEnabled(!autofillManager().hasEnabledAutofillServices());
        }
    }

    private AutofillManager autofillManager() {
        // Returns null below Android O, where AutofillManager does not exist, so callers must
        // check for null.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getSystemService(AutofillManager.class) : null;
    }

    private void openSystemSetting() {
        Intent intent = new Intent(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE)
                .setData(Uri.parse("package:" + getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            findViewById(R.id.autofill_setting_enable).setVisibility(View.GONE);
        }
    }
}
