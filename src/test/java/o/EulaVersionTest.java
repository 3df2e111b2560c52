/*
 * Robolectric tests for the end-of-life dialog helpers. parseDate accepts only a trimmed ISO date.
 * Showing an EulaVersion dialog with a URL and a date records it in the KeyStorage preferences, so
 * EolCheck stops asking for it.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import app.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class EulaVersionTest {

    @Test
    public void eolDateIsReadAsIsoDateOnly() {
        // Surrounding spaces are trimmed before parsing, so the padded string still yields 1 June
        // 2030.
        assertEquals(LocalDate.of(2030, 6, 1), EolDialogHelpersKt.parseDate(" 2030-06-01 "));
        // A dotted, day-first form gives null rather than throwing.
        assertNull(EolDialogHelpersKt.parseDate("01.06.2030"));
        // A well-formed but nonexistent day gives null too, so there is no lenient rollover into
        // March.
        assertNull(EolDialogHelpersKt.parseDate("2030-02-30"));
        assertNull(EolDialogHelpersKt.parseDate(""));
    }

    @Test
    public void showingTheDialogRecordsItAndComposesItForAParsableDate() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(com.telteno.key.R.style.AppTheme);
        SharedPreferences preferences = activity.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        // The dismissed flag is preset to true, so the later assertFalse proves the dialog cleared
        // it.
        preferences.edit().putBoolean("idp_eol_dialog_dismissed", true).commit();
        // AppPreferences reads through this static field, so it must point at the same file before
        // the dialog is built.
        AppPreferences.preferences = preferences;

        EulaVersion dialog = EulaVersion.newInstance(activity, () -> { });
        dialog.requireArguments().putString("eolUrl", "https://update.example/app");
        dialog.requireArguments().putString("eolDate", "2030-06-01");
        dialog.show(activity.getSupportFragmentManager(), "EOL");
        // Draining the main looper lets the fragment transaction commit and the content compose
        // before the flags are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(preferences.getBoolean("idp_eol_dialog_has_been_shown_since_last_restart", false));
        // Composing the content with a valid link and date resets the dismissed flag.
        assertFalse(preferences.getBoolean("idp_eol_dialog_dismissed", true));
        // Once the shown-since-restart flag is set, EolCheck no longer asks for the dialog.
        assertFalse(EolCheck.shouldShowEolDialog(activity));
    }
}
