/*
 * Robolectric test that the EOL dialog appears over the vault list only on the first opening per
 * start. PastEolHost swaps in Resources that return a past PRODUCT_EOL date and an update link.
 * openVaultList builds a new host, loads PasswordsListFragment into it and finds the dialog by its
 * EOL tag. The shown flag in KeyStorage preferences is what stops a second dialog.
 */
package o;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.AppPreferences;
import app.VaultManager;

/** A build whose end-of-life date has passed shows the EOL dialog over the vault list once per start. */
@RunWith(RobolectricTestRunner.class)
public class EolDialogOncePerStartTest {

    /** The vault list's host in a build whose PRODUCT_EOL date lies in the past. */
    public static class PastEolHost extends PasswordsListFragmentTest.Host {
        /**
         * Built on first use and then reused, so every caller of getResources sees the same
         * overrides.
         */
        private Resources eolResources;

        @Override
        public Resources getResources() {
            if (eolResources == null) {
                Resources base = super.getResources();
                // Shares the base assets, metrics and configuration and overrides getString for
                // the two EOL ids only. Every other id falls through to the real resources.
                eolResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        if (id == com.telteno.key.R.string.PRODUCT_EOL) {
                            return "2020-01-01";
                        }
                        if (id == com.telteno.key.R.string.PRODUCT_URL_EOL) {
                            return "https://update.example/app";
                        }
                        return super.getString(id);
                    }
                };
            }
            return eolResources;
        }
    }

    @After
    public void clearVault() {
        // The test replaces the vault's entries, so they are reset to an empty list afterwards.
        VaultManager.getInstance().vault.entries = new ArrayList<>();
    }

    private DialogFragment openVaultList() {
        PastEolHost host = Robolectric.buildActivity(PastEolHost.class).setup().get();
        host.loadFragmentWithoutBackStack(PasswordsListFragment.newInstance());
        // Idling runs the fragment transaction and shows the dialog it opens. With no dialog, the
        // tag lookup returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("EOL");
    }

    @Test
    public void theDialogShowsOnTheFirstVaultListOfAStartOnly() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        // A fresh start: IdpApp clears the shown flag on every start.
        preferences.edit().putBoolean("idp_eol_dialog_has_been_shown_since_last_restart", false).commit();
        AppPreferences.preferences = preferences;
        // The vault list is empty, and the EOL dialog still appears over it.
        VaultManager.getInstance().vault.entries = new ArrayList<>();

        DialogFragment first = openVaultList();
        assertNotNull(first);
        assertTrue(first.getDialog().isShowing());
        assertTrue(preferences.getBoolean("idp_eol_dialog_has_been_shown_since_last_restart", false));
        // The default here is true, so a missing key would fail the check. The dialog has been
        // shown but not dismissed.
        assertFalse(preferences.getBoolean("idp_eol_dialog_dismissed", true));

        // Opening the vault list again in the same start shows no second dialog.
        assertNull(openVaultList());
    }
}
