/*
 * Opens the getSubStatus activity with and without a ticket in the shared vault and reads its
 * plan, state and valid-until views. The ticket is set before the activity is built because the
 * activity reads it while it is being set up.
 */
package o;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.telteno.key.common.internal.pojo.Ticket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TimeUtil;
import app.VaultManager;

@RunWith(RobolectricTestRunner.class)
public class SubStatusActivityTest {

    @After
    public void tearDown() {
        // The vault belongs to a singleton shared across tests, so the ticket is cleared to stop
        // it leaking into later tests.
        VaultManager.getInstance().vault.ticket = null;
    }

    /**
     * Reads the text of a TextView with the given id as a String.
     */
    private static String text(getSubStatus activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutAValidTicketShowsTheFreePlan() {
        // The ticket is cleared again explicitly so that this test does not rely on the order in
        // which tests run.
        VaultManager.getInstance().vault.ticket = null;
        getSubStatus activity = Robolectric.buildActivity(getSubStatus.class).setup().get();
        assertEquals("KEY Free", text(activity, R.id.sub_plan));
        assertEquals("You have no active subscription", text(activity, R.id.sub_state));
        // With no ticket, the valid-until line is hidden with GONE, so it takes up no space in the
        // layout.
        assertEquals(View.GONE, activity.findViewById(R.id.sub_valid_until).getVisibility());
    }

    @Test
    public void aValidVoucherShowsPremiumUntilItsEnd() {
        Ticket voucher = new Ticket("receipt-1", 30f, 0);
        VaultManager.getInstance().vault.ticket = voucher;
        getSubStatus activity = Robolectric.buildActivity(getSubStatus.class).setup().get();
        assertEquals("KEY Premium", text(activity, R.id.sub_plan));
        assertEquals("Your subscription is active", text(activity, R.id.sub_state));
        // The expected date is built from the voucher's own end date through TimeUtil, so the
        // check holds whatever the current date.
        assertEquals("Valid until " + TimeUtil.formatTime(voucher.getEndDate().getTime()), text(activity, R.id.sub_valid_until));
    }
}
