/*
 * Opens DetailActivity under Robolectric against an in-memory VaultData set on the VaultManager
 * singleton. It checks the login and card layouts and how taps mask and reveal secrets. open()
 * stores one login entry with the id ENTRY-1 and starts the screen with the uuid extra and the
 * shared-element name in the transionname extra. The card test saves through addEntry instead, so
 * the vault assigns the id that the intent then carries.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telteno.key.common.internal.pojo.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Replaces the whole vault on each call, so no entries carry over between tests.
     */
    private static DetailActivity open(String uuid) {
        Entry entry = new Entry();
        entry.setId("ENTRY-1");
        entry.setService("Mail");
        entry.setUsername("me@mail.example");
        entry.setPassword("s3cret-Pass");
        VaultData vault = new VaultData();
        vault.entries.add(entry);
        VaultManager.getInstance().vault = vault;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("uuid", uuid).putExtra("transionname", "share3");
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheEntryWithItsPasswordMaskedUntilTapped() {
        // The lookup uses entry-1 against the stored ENTRY-1, so finding the entry shows that the
        // match ignores case.
        DetailActivity activity = open("entry-1");

        assertEquals("Mail", activity.getTitle().toString());
        assertEquals("me@mail.example", ((TextView) activity.findViewById(R.id.entry_detail_username)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.entry_detail_notes).getVisibility());
        assertEquals("share3", activity.findViewById(R.id.entry_detail_icon).getTransitionName());
        TextView password = activity.findViewById(R.id.entry_detail_password);
        // Masking with TYPE_MASK_VARIATION compares only the variation bits and ignores the class
        // bits of the input type.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        password.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        Spanned shown = (Spanned) password.getText();
        // In s3cret-Pass, index 1 is the digit 3 and index 7 is the capital P, so their spans
        // carry the digit and upper-case colours.
        assertEquals(ContextCompat.getColor(activity, R.color.password_char_digit), shown.getSpans(1, 2, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(ContextCompat.getColor(activity, R.color.password_char_upper), shown.getSpans(7, 8, ForegroundColorSpan.class)[0].getForegroundColor());
        // A second tap masks the password again.
        password.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    @Test
    public void unknownEntryClosesTheScreen() {
        // An id that is not in the vault finishes the activity during setup.
        assertTrue(open("missing").isFinishing());
    }

    @Test
    public void cardEntryRevealsNumberCvvAndPinOneAtATime() {
        VaultManager.getInstance().vault = new VaultData();
        Entry card = new Entry();
        card.setService("Visa");
        // With card type 2 the screen shows the card layout instead of the login layout.
        card.setCardType(2);
        card.setUsername("Ann Example");
        card.setCreditNumber("4111111111111111");
        card.setCreditExpiry("08/29");
        card.setCreditCvv("737");
        // The password field holds the card PIN.
        card.setPassword("2468");
        // Saved the way the new-entry screen saves: the vault gives it an id.
        VaultManager.getInstance().vault.addEntry(card, true, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("uuid", card.getId());
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.entry_detail_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.entry_detail_card).getVisibility());
        assertEquals("Ann Example", ((TextView) activity.findViewById(R.id.entry_detail_card_holder)).getText().toString());
        assertEquals("08/29", ((TextView) activity.findViewById(R.id.entry_detail_card_expiry)).getText().toString());
        TextView number = activity.findViewById(R.id.entry_detail_card_number);
        TextView cvv = activity.findViewById(R.id.entry_detail_card_cvv);
        TextView pin = activity.findViewById(R.id.entry_detail_card_pin);
        // The views hold the real values even while masked, so masking is a display state that
        // isMasked reports.
        assertEquals("4111111111111111", number.getText().toString());
        assertEquals("737", cvv.getText().toString());
        assertEquals("2468", pin.getText().toString());
        assertTrue(DetailActivity.isMasked(number) && DetailActivity.isMasked(cvv) && DetailActivity.isMasked(pin));

        // Revealing one secret masks the others again, so at most one is visible; tapping the
        // visible one again masks all three.
        number.performClick();
        assertTrue(!DetailActivity.isMasked(number) && DetailActivity.isMasked(cvv) && DetailActivity.isMasked(pin));
        cvv.performClick();
        assertTrue(DetailActivity.isMasked(number) && !DetailActivity.isMasked(cvv) && DetailActivity.isMasked(pin));
        pin.performClick();
        assertTrue(DetailActivity.isMasked(number) && DetailActivity.isMasked(cvv) && !DetailActivity.isMasked(pin));
        pin.performClick();
        assertTrue(DetailActivity.isMasked(number) && DetailActivity.isMasked(cvv) && DetailActivity.isMasked(pin));
    }
}
