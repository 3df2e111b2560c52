/*
 * Starts the setColorSweep new-entry screen on its own, with the "CardType" extra choosing its
 * form: 2 shows the card fields and 1 the password fields, each with its own title. save checks
 * the form, adds the entry to VaultManager's vault, finishes with a result carrying the entry's
 * name, and refuses an entry without a name.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telteno.key.common.internal.pojo.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.VaultManager;

@RunWith(RobolectricTestRunner.class)
public class NewEntryActivityTest {

    private static setColorSweep start(int cardType) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), setColorSweep.class)
                .putExtra("CardType", cardType);
        // setup takes the screen through create, start and resume, so its views exist when the
        // test types into them.
        return Robolectric.buildActivity(setColorSweep.class, intent).setup().get();
    }

    private static void type(setColorSweep activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void cardTypeTwoAddsACardAndAnswersItsName() {
        setColorSweep activity = start(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_fields).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.password_fields).getVisibility());
        assertEquals("Card", activity.getTitle().toString());

        // The name has spaces at both ends. The saved entry and the result extra both carry it
        // trimmed.
        type(activity, R.id.entry_name, " Travel card ");
        type(activity, R.id.entry_card_number, "4111111111111111");
        type(activity, R.id.entry_card_expiry, "12/29");
        activity.save();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(6000, shadow.getResultCode());
        assertEquals("Travel card", shadow.getResultIntent().getStringExtra("newEntryName"));
        Entry added = null;
        // Scans every entry in the vault and keeps the last one named "Travel card".
        for (Entry e : VaultManager.getInstance().vault.entries) {
            if ("Travel card".equals(e.getService())) {
                added = e;
            }
        }
        assertNotNull(added);
        assertEquals(2, added.getCardType());
        assertEquals("4111111111111111", added.getCreditNumber());
        // save gives the new entry an id.
        assertNotNull(added.getId());
    }

    @Test
    public void anEntryWithoutANameIsNotSaved() {
        setColorSweep activity = start(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password_fields).getVisibility());
        assertEquals("Add password", activity.getTitle().toString());
        type(activity, R.id.entry_password, "secret");
        activity.save();
        // The screen stays open, and the error is set on the name field.
        assertFalse(activity.isFinishing());
        assertNotNull(((EditText) activity.findViewById(R.id.entry_name)).getError());
    }
}
