package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.telteno.key.common.internal.pojo.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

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
        DetailActivity activity = open("entry-1");

        assertEquals("Mail", activity.getTitle().toString());
        assertEquals("me@mail.example", ((TextView) activity.findViewById(R.id.entry_detail_username)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.entry_detail_notes).getVisibility());
        assertEquals("share3", activity.findViewById(R.id.entry_detail_icon).getTransitionName());
        TextView password = activity.findViewById(R.id.entry_detail_password);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        password.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        password.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    @Test
    public void unknownEntryClosesTheScreen() {
        assertTrue(open("missing").isFinishing());
    }
}
