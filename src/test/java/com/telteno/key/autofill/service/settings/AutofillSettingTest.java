/*
 * Checks AutofillSetting against whatever autofill support the shadow AutofillManager reports.
 * With support, its enable button opens the system picker to make this app the autofill service.
 * Without support, the screen finishes as soon as it is set up.
 */
package com.telteno.key.autofill.service.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.autofill.AutofillManager;

import com.telteno.key.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutofillSettingTest {

    private static void autofill(boolean supported) {
        AutofillManager manager = RuntimeEnvironment.getApplication().getSystemService(AutofillManager.class);
        // Robolectric's shadow lets the test decide what isAutofillSupported reports.
        shadowOf(manager).setAutofillSupported(supported);
    }

    @Test
    public void enableOpensTheSystemPickerForThisApp() {
        autofill(true);
        AutofillSetting activity = Robolectric.buildActivity(AutofillSetting.class).setup().get();

        assertTrue(activity.findViewById(R.id.autofill_setting_enable).isEnabled());
        activity.findViewById(R.id.autofill_setting_enable).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE, started.getAction());
        // The picker's data must name this app's package as a "package:" URI.
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }

    @Test
    public void closesWhereTheDeviceHasNoAutofill() {
        autofill(false);
        assertTrue(Robolectric.buildActivity(AutofillSetting.class).setup().get().isFinishing());
    }
}
